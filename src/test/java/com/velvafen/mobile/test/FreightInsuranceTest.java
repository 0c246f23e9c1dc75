package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.protocol.ActivityInsuranceProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Freight start work with the insurance protocol: a freight courier who has not signed the insurance
 * protocol taps start work at the site; the stand-in sends the protocol's link, the protocol page opens on it, the
 * courier agrees, and starting work then goes on to its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FreightInsuranceTest {

    @Test
    public void startWorkAsksInsuranceProtocol() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The seed's freight courier who must still sign the insurance protocol (insurance_signed false).
        Activity main = FreightTaskTest.openHome(1006, "freight-insurance-test-token");
        View decor = main.getWindow().getDecorView();
        StartTest.idleUntil(() -> main.findViewById(R.id.tv_main_title_right).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_main_title_right).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "驻站配送") != null);
        ((View) PushDialogTest.findText(decor, "驻站配送").getParent()).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "朝阳配送站") != null);

        main.findViewById(R.id.tv_freight_start_stop_work).performClick();
        Activity protocol = StartTest.open(main);
        assertEquals(ActivityInsuranceProtocol.class, protocol.getClass());
        assertEquals(backend.url() + "insurance/protocol?orderSource=1", protocol.getIntent().getStringExtra("protocolLink"));
        protocol.findViewById(R.id.tv_agree).performClick();
        StartTest.idleUntil(protocol::isFinishing);
        assertTrue(backend.courier(1006).getBooleanValue("insurance_signed"));

        // Signed, the start goes on to its confirmation.
        Thread.sleep(1100);
        main.findViewById(R.id.tv_freight_start_stop_work).performClick();
        StartTest.idleUntil(() -> main.findViewById(R.id.tv_freight_start_work) != null);
    }
}
