package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityMySetting;
import com.velvafen.mobile.delivery.login.ActivityLoginNew;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * Logging out: from the main screen the settings open as the side bar opens them, the logout sheet's
 * item tells the stand-in, and the app forgets the login and shows the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LogoutTest {

    @Test
    public void logoutFromSettings() throws Exception {
        BackendServer backend = BackendServer.start();
        StartLoggedInTest.storeLogin();
        StartLoggedInTest.storeWorkMode();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());

        RouteNavigator.openUrl("/my/settings");
        Activity settings = StartTest.open(main);
        assertEquals(ActivityMySetting.class, settings.getClass());
        settings.findViewById(R.id.view_login_out).performClick();
        // The sheet takes one tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ListView sheet = settings.getWindow().getDecorView().findViewById(R.id.alertButtonListView);
        sheet.performItemClick(null, 0, 0);

        // The app goes to the main screen's route, which the login guard turns into the login screen.
        StartTest.started(settings, ActivityLoginNew.class);
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/account/logout/"));
        assertFalse(Transporter.isLogin());
    }
}
