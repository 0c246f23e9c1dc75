package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.library.http.HttpInterceptor;

import app.common.permission.WorkModeUtils;
import app.login.register.LoginFlow;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * The main screen of a courier on duty whose roles allow auto orders: the start checks the work status
 * without a failure toast, the auto-order switch shows, and turning it on keeps the choice on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class AutoOrderTest {

    @Test
    public void switchAutoOrderOn() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityMain main = (ActivityMain) openMainAs(10741, "auto74-test-token");
        StartTest.idleUntil(() -> backend.requests().contains("GET /v1_0/transporterinfo/open_push")
                && main.vSwitchCompat.getVisibility() == View.VISIBLE);
        StartTest.show("auto-order", main);
        assertFalse(toasted("接口不存在"));

        main.vSwitchCompat.setPressed(true);
        main.vSwitchCompat.performClick();
        StartTest.idleUntil(() -> backend.courier(10741).getJSONObject("order_preferences") != null);
        assertEquals("1", backend.courier(10741).getJSONObject("order_preferences").getString("transporter_dispatch"));
        assertTrue(main.vSwitchCompat.isChecked());
    }

    /** The start, logged in as the seed's courier with its token in work mode 0, up to the main screen. */
    static Activity openMainAs(int id, String token) throws Exception {
        HttpInterceptor.setAccessToken(token);
        HttpInterceptor.setUserId(id);
        Transporter.put(JsonUtil2.parseObject("{\"id\":" + id + ",\"city_id\":1}", Transporter.class));
        WorkModeUtils.saveWorkMode(new LoginFlow().defaultWorkSetting());
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of(String.valueOf(id))));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        return main;
    }

    /** Whether a toast of the app with a text holding these words was shown. */
    static boolean toasted(String words) {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(toast -> toast.getView() != null
                && toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv) != null
                && ((TextView) toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString().contains(words));
    }
}
