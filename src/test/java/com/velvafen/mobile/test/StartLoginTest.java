package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.login.ActivityLoginNew;
import com.velvafen.mobile.delivery.login.ActivityVerifyCode;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Logging in from the start, against the backend stand-in: the login screen refuses an empty number itself, sends
 * the typed number for a code, the code screen refuses a wrong code with the stand-in's error and logs in with the
 * code from the stand-in's outbox, and the main screen shows with the login stored. Screens as StartTest prints them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class StartLoginTest {

    private static final String PHONE = "13800001001";

    @Test
    public void loginWithCodeFromStandIn() throws Exception {
        BackendServer backend = BackendServer.start();
        // The courier has chosen a work mode on this phone before, as the work-mode screen records it (a courier new to
        // the phone is sent to that screen first, by WorkModeInterceptor).
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("1001")));
        Activity welcome = StartTest.launch();
        StartTest.show("welcome", welcome);
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity login = StartTest.open(welcome);
        assertEquals(ActivityLoginNew.class, login.getClass());
        // The same screen turned twice shows what was typed before each turn, not before the first.
        ActivityController<ActivityLoginNew> turned = Robolectric.buildActivity(ActivityLoginNew.class, login.getIntent()).setup();
        ((EditText) turned.get().findViewById(R.id.et_phone)).setText("13800001002");
        ((EditText) turned.recreate().get().findViewById(R.id.et_phone)).setText(PHONE);
        assertEquals(PHONE, ((EditText) turned.recreate().get().findViewById(R.id.et_phone)).getText().toString().replace(" ", ""));
        turned.pause().stop().destroy();
        ((CheckBox) login.findViewById(R.id.checkBoxLogin)).setChecked(true);

        // No number: the app's own check refuses it, and nothing is asked of the server.
        login.findViewById(R.id.bt_get_verify_code).performClick();
        assertEquals(login.getString(R.string.phone_error_tip), waitForToast(null));
        assertFalse(backend.requests().toString().contains("sendSMSCode"));

        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        // The screen takes one tap in two seconds (of real time) and of the click guard's clock.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login.findViewById(R.id.bt_get_verify_code).performClick();
        Activity verify = StartTest.open(login);
        assertEquals(ActivityVerifyCode.class, verify.getClass());
        String code = backend.lastCode(PHONE);
        // The code screen counts down to a resend.
        StartTest.idleUntil(() -> PushDialogTest.findText(verify.getWindow().getDecorView(), "s后重发") != null);
        StartTest.show("verify-code", verify);

        // A wrong code is refused with the server's error, shown on the code screen.
        EditText codeInput = verify.findViewById(R.id.et_verify_code);
        codeInput.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        assertEquals("验证码错误，请重新输入", waitForToast(login.getString(R.string.verify_sms_code_send_success)));

        codeInput.setText(code);
        assertEquals(ActivityMain.class.getName(), StartTest.next(verify));
        // The login is stored as the app keeps it; the courier came from the server with the token it issued.
        assertNotEquals("1", SharedPrefs.getInstance().getString("header_access_token", "1"));
        assertEquals("王小明", Transporter.get().getName());
        assertNull(backend.lastCode(PHONE));
    }

    /** Runs the main looper until a toast other than {@code previous} shows, and returns its text. */
    private static String waitForToast(String previous) throws Exception {
        String[] text = new String[1];
        StartTest.idleUntil(() -> ShadowToast.getLatestToast() != null && !(text[0] = ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString()).equals(previous));
        return text[0];
    }
}
