package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.login.ActivityLoginNew;
import com.velvafen.mobile.delivery.login.onekey.ActivityOneKeyLogin;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * One-key login through the phone carrier: the carrier SDK is not here, so no masked number is ever
 * pre-fetched. The login screen hides its one-key entry, and the one-key screen, opened by its route as the login
 * screen opens it, sends the courier back to the code login and closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class OneKeyLoginTest {

    @Test
    public void oneKeyFallsBackToCodeLogin() throws Exception {
        BackendServer.start();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity login = StartTest.open(welcome);
        assertEquals(ActivityLoginNew.class, login.getClass());
        assertEquals(View.GONE, login.findViewById(R.id.tv_to_one_login).getVisibility());

        RouteNavigator.openOneKeyLogin();
        Activity oneKey = StartTest.open(login);
        assertEquals(ActivityOneKeyLogin.class, oneKey.getClass());
        assertTrue(oneKey.isFinishing());
        assertEquals(ActivityLoginNew.class.getName(), StartTest.next(oneKey));
    }
}
