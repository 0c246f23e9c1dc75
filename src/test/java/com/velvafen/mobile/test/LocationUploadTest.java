package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Location upload while on duty: going on duty from the main screen starts the daemon service, whose
 * upload worker reports the courier's last fix (the phone's GPS fix, as the app's locators took it through the location
 * SDK) to the stand-in, which keeps it as the courier's location.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LocationUploadTest {

    @Test
    public void uploadsLocationOnDuty() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(DadaApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = StartLoggedInTest.openMain();
        // The courier's phone at this place: its GPS reports the fix to the location SDK that the worker listens to.
        StartTest.gps(31.2304, 121.4737);

        TextView state = main.findViewById(R.id.tv_main_work_state);
        ((CommonButtonLinearLayout) main.findViewById(R.id.ll_bottom_start_work)).performClick();
        StartTest.idleUntil(() -> "接单中".equals(state.getText().toString()));

        // Going on duty asks the system to start the daemon service, which then runs with that intent.
        Intent start = shadowOf(DadaApplication.getInstance()).getNextStartedService();
        while (start != null && !AwesomeDaemonService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(DadaApplication.getInstance()).getNextStartedService();
        }
        assertNotNull(start);
        Robolectric.buildService(AwesomeDaemonService.class, start).create().startCommand(0, 1);

        StartTest.idleUntil(() -> backend.courier(1001).getJSONObject("location") != null);
        JSONObject location = backend.courier(1001).getJSONObject("location");
        assertEquals(31.2304, location.getDoubleValue("lat"), 1e-6);
        assertEquals(121.4737, location.getDoubleValue("lng"), 1e-6);
    }
}
