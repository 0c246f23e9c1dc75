package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The grab list's unacknowledged dispatches and exclusive orders: a courier on duty in work mode 0 whom
 * dispatch assigned an order while the app was away gets it announced when the app comes to the front, and the app
 * acknowledges it on the stand-in. (Exclusive orders reach the grab list only after a pushed exclusive order's pull
 * came back empty on its retry, VoiceAssignManager.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class GrabDispatchTest {

    @Test
    public void dispatchAcknowledged() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartTest.gps(39.99, 116.47);
        Activity main = AutoOrderTest.openMainAs(10745, "dispatch74-test-token");
        StartTest.idleUntil(() -> !backend.order(30000007451L).containsKey("dispatched"));
        StartTest.show("dispatch", main);
        assertTrue(backend.requests().contains("GET /v1_0/transporter_push_event/list"));
        // The dispatch is announced: the phone vibrates for it.
        assertEquals(5000, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(AutoOrderTest.toasted("接口不存在"));
    }
}
