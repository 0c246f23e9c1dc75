package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.debug.ActivityDadaDebug;
import com.velvafen.mobile.delivery.home.debug.ActivityDebugEnv;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;
import com.velvafen.mobile.delivery.login.ActivityLoginNew;
import com.velvafen.mobile.delivery.view.GroupCell;

import app.core.delivery.module.base.env.debug.EnvHelper;
import app.util3.DevPrefs;
import app.util3.SharedPrefs;
import web.urls.DadaApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Developer tools: in the debug build, a long press on the login screen's help link opens the debug
 * tools; the environment switch there stores the QA hosts and the QA environment, and starts the app over.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class DebugEnvTest {

    @Test
    public void switchEnvironmentFromLogin() throws Exception {
        BackendServer.start();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity login = StartTest.open(welcome);
        assertEquals(ActivityLoginNew.class, login.getClass());

        login.findViewById(R.id.tv_common_question).performLongClick();
        Activity debug = StartTest.open(login);
        assertEquals(ActivityDadaDebug.class, debug.getClass());
        GroupCell host = debug.findViewById(R.id.gc_debug_host);
        assertEquals("online", host.getTextEnd());

        Thread.sleep(2100);
        host.performClick();
        Activity env = StartTest.open(debug);
        assertEquals(ActivityDebugEnv.class, env.getClass());
        RecyclerView list = env.findViewById(R.id.rv_debug);
        assertEquals(3, StartTest.rows(list));
        GroupCell qa = list.getChildAt(1).findViewById(R.id.gc_debug);
        assertEquals("qa 环境", qa.getText());

        Thread.sleep(2100);
        list.getChildAt(1).performClick();
        Intent restart = shadowOf(env).getNextStartedActivity();
        assertEquals(ActivityNewWelcome.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("http://api.qa.courier.example/", DevPrefs.prefs.getString("dev_api_host", null));
        assertEquals("http://api.qa.courier.example/", DadaApi.getApiHost());
        assertEquals(0, SharedPrefs.getInstance().getInt("is_online", -1));
        assertTrue(EnvHelper.isQa());
    }
}
