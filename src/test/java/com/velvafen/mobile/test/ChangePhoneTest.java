package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.user.phone.ActivityChangPhoneEntry;
import com.velvafen.mobile.delivery.user.phone.ActivityChangePhone;
import com.velvafen.mobile.delivery.user.phone.ActivityIdentityVerify;
import com.velvafen.mobile.library.http.HttpInterceptor;

import app.common.permission.WorkModeUtils;
import app.login.register.LoginFlow;
import app.navigation.RouteNavigator;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Changing the bound phone number: from the settings, the courier proves the current number by the code
 * sent to it, then binds a new number by the code sent to that one; the stand-in keeps the new number and the app
 * logs out, for the courier to log in with it. A number that another courier holds is refused first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ChangePhoneTest {

    @Test
    public void changeBoundPhone() throws Exception {
        BackendServer backend = BackendServer.start();
        // A courier of the seed with no running order (the stand-in holds the number while one runs), logged in.
        HttpInterceptor.setAccessToken("phone-test-token");
        HttpInterceptor.setUserId(1002);
        Transporter.put(JsonUtil2.parseObject("{\"id\":1002,\"city_id\":1}", Transporter.class));
        WorkModeUtils.saveWorkMode(new LoginFlow().defaultWorkSetting());
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("1002")));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        RouteNavigator.openUrl("/my/settings");
        Activity settings = StartTest.open(main);
        // The courier as the stand-in answers it, with its number.
        StartTest.idleUntil(() -> Transporter.get().getPhone() != null);
        settings.findViewById(R.id.onChangPhoneClick).performClick();
        Activity entry = StartTest.open(settings);
        assertEquals(ActivityChangPhoneEntry.class, entry.getClass());
        assertEquals("138****1002", ((TextView) entry.findViewById(R.id.txtCurPhone)).getText().toString());
        entry.findViewById(R.id.btnChangePhone).performClick();

        // The verify screen sends a code to the current number at once.
        Activity verify = StartTest.open(entry);
        assertEquals(ActivityIdentityVerify.class, verify.getClass());
        StartTest.idleUntil(() -> backend.lastCode("13800001002") != null);
        ((EditText) verify.findViewById(R.id.ettCode)).setText(backend.lastCode("13800001002"));
        verify.findViewById(R.id.btnNext).performClick();

        Activity change = StartTest.open(verify);
        assertEquals(ActivityChangePhone.class, change.getClass());
        // A number that another courier holds is refused: the screen shows the stand-in's reason and stays, and the
        // courier keeps its number and its login.
        ((EditText) change.findViewById(R.id.ettPhone)).setText("13800001050");
        change.findViewById(R.id.btnCode).performClick();
        StartTest.idleUntil(() -> backend.lastCode("13800001050") != null);
        ((EditText) change.findViewById(R.id.ettCode)).setText(backend.lastCode("13800001050"));
        change.findViewById(R.id.btnChangePhone).performClick();
        OrderStepsTest.waitForToast("该手机号已被绑定");
        assertFalse(change.isFinishing());
        assertEquals("13800001002", backend.courier(1002).getString("phone"));
        assertTrue(Transporter.isLogin());
        // The code button counts down before it sends again.
        StartTest.idleUntil(() -> change.findViewById(R.id.btnCode).isEnabled());
        ((EditText) change.findViewById(R.id.ettPhone)).setText("13900009999");
        change.findViewById(R.id.btnCode).performClick();
        StartTest.idleUntil(() -> backend.lastCode("13900009999") != null);
        ((EditText) change.findViewById(R.id.ettCode)).setText(backend.lastCode("13900009999"));
        change.findViewById(R.id.btnChangePhone).performClick();

        StartTest.idleUntil(change::isFinishing);
        assertEquals("13900009999", backend.courier(1002).getString("phone"));
        assertFalse(Transporter.isLogin());
        assertTrue(backend.requests().contains("POST /v1_0/account/logout/"));
    }
}
