package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.login.ActivityLoginNew;
import com.velvafen.mobile.delivery.login.ActivityVerifyCode;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

/**
 * Registering a new courier: a number no courier holds gets its code by voice on the code screen (which
 * offers the help entry); the login with that code is offered registration, which signs the latest agreements and
 * registers the number on the stand-in as a new courier, whose session the app then holds as after a login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class RegisterTest {

    private static final String PHONE = "13800017401";

    @Test
    public void registerUnknownNumber() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity login = StartTest.open(welcome);
        assertEquals(ActivityLoginNew.class, login.getClass());
        ((CheckBox) login.findViewById(R.id.checkBoxLogin)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        // The screen takes one tap in two seconds (of real time) and of the click guard's clock.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login.findViewById(R.id.bt_get_verify_code).performClick();
        Activity verify = StartTest.open(login);
        assertEquals(ActivityVerifyCode.class, verify.getClass());
        // The help entry that the stand-in turns on.
        StartTest.idleUntil(() -> PushDialogTest.findText(verify.getWindow().getDecorView(), verify.getString(R.string.help)) != null);
        String sms = backend.lastCode(PHONE);

        // The voice code: a new code in the outbox, and the screen says it is on its way.
        verify.findViewById(R.id.tv_sms_voice).performClick();
        StartTest.idleUntil(() -> !sms.equals(backend.lastCode(PHONE)));
        StartTest.idleUntil(() -> ShadowToast.getLatestToast() != null && "语音验证码已发送，请注意接听"
                .equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(com.velvafen.mobile.common.R.id.message_tv))
                        .getText().toString()));
        StartTest.idleUntil(() -> PushDialogTest.findText(verify.getWindow().getDecorView(), "s后重新获取") != null);
        String code = backend.lastCode(PHONE);

        // The number is unknown: the app offers to register it with the code typed.
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(code);
        StartTest.idleUntil(() -> PushDialogTest.findText(verify.getWindow().getDecorView(), "138****7401 尚未注册，是否立即注册？") != null);
        StartTest.show("register-offer", verify);
        // The dialog's first button, registering; it takes a tap half a second (of the looper's clock) after the last one.
        ListView buttons = verify.getWindow().getDecorView().findViewById(R.id.alertButtonListView);
        assertEquals("注册", PushDialogTest.findText(buttons.getChildAt(0), "注册").getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        buttons.performItemClick(null, 0, 0);
        assertNotEquals(ActivityVerifyCode.class.getName(), StartTest.next(verify));

        // The stand-in holds the new courier with its agreements signed, and the session the app now holds.
        JSONObject courier = backend.courier(Transporter.getUserId());
        assertNotNull(courier);
        assertEquals(PHONE, courier.getString("phone"));
        assertEquals("[1,2]", courier.getJSONArray("signed_agreements").toJSONString());
        assertTrue(backend.holdsSession(courier.getString("id"), SharedPrefs.getInstance().getString("header_access_token", "")));
    }
}
