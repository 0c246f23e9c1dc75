package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.freight.home.startwork.ActivityFreightTrack;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * Stopping work at a freight brand: a courier at work at its site stops work there, and starting
 * again asks for the face step first (whose SDK stops at its licence), so the courier is not at work until it passes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FreightStopWorkTest {

    @Test
    public void stopsWorkThenStartWaitsForFaceStep() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = FreightSignUpTest.openStationTab(10730, "freight73-test-token");
        View decor = main.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "双井配送站") != null
                && main.getString(R.string.freight_stop_work).equals(((CommonButtonLinearLayout) main.findViewById(R.id.tv_freight_start_stop_work)).getText()));
        CommonButtonLinearLayout work = main.findViewById(R.id.tv_freight_start_stop_work);
        work.performClick();
        StartTest.idleUntil(() -> decor.findViewById(R.id.tv_freight_stop_work) != null);
        decor.findViewById(R.id.tv_freight_stop_work).performClick();
        StartTest.idleUntil(() -> main.getString(R.string.freight_start_work).equals(work.getText())
                && decor.findViewById(R.id.tv_freight_stop_work) == null);
        assertEquals(0, FreightSignUpTest.brand(backend, 10730).getIntValue("signupStatus"));

        // Starting again (a second tap on the button, past its click guard's second): confirmed, the stand-in asks
        // for the face step, whose screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        work.performClick();
        StartTest.idleUntil(() -> main.findViewById(R.id.tv_freight_start_work) != null);
        main.findViewById(R.id.tv_freight_start_work).performClick();
        Activity face = StartTest.open(main, ActivityFreightTrack.class);
        StartTest.idleUntil(() -> face.findViewById(R.id.tv_begin_verify) != null && face.findViewById(R.id.tv_begin_verify).isShown()
                && main.findViewById(R.id.tv_freight_start_work) == null);
        assertEquals("1", backend.courier(10730).getString("face_pending"));
        assertEquals(0, FreightSignUpTest.brand(backend, 10730).getIntValue("signupStatus"));
    }

    /** At a supply-chain brand (courier 10810, at work at its site) the stop and start dialogs close on their buttons. */
    @Test
    public void supplyChainStopAndStartDialogsClose() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = FreightTaskTest.openHome(10810, "freight81-chain-token");
        View decor = main.getWindow().getDecorView();
        JSONObject brand = backend.courier(10810).getJSONArray("freight_home_tabs").getJSONObject(0)
                .getJSONArray("tabInfoOutputList").getJSONObject(0).getJSONObject("content");
        StartTest.idleUntil(() -> decor.findViewById(R.id.tv_guide_freight) != null && main.findViewById(R.id.tv_supply_chain_sign_action) != null);
        decor.findViewById(R.id.tv_guide_freight).performClick();
        main.findViewById(R.id.tv_supply_chain_sign_action).performClick();
        StartTest.idleUntil(() -> decor.findViewById(R.id.tv_freight_stop_work) != null);
        decor.findViewById(R.id.tv_freight_stop_work).performClick();
        // The tab shows the stop once it has loaded the brand again: its button reads start work.
        StartTest.idleUntil(() -> brand.getIntValue("signupStatus") == 0 && decor.findViewById(R.id.tv_freight_stop_work) == null
                && main.getString(R.string.freight_start_work).equals(((CommonButtonLinearLayout) main.findViewById(R.id.tv_supply_chain_sign_action)).getText()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.tv_supply_chain_sign_action).performClick();
        StartTest.idleUntil(() -> decor.findViewById(R.id.tv_freight_start_work) != null);
        decor.findViewById(R.id.tv_freight_start_work).performClick();
        StartTest.idleUntil(() -> brand.getIntValue("signupStatus") == 1 && decor.findViewById(R.id.tv_freight_start_work) == null);
    }
}
