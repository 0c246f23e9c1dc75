package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.card.view.ActivityLandOrderAlertList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;
import server.MqttBroker;

/**
 * The new-order alert's accept: a pickup-order push to the land courier (10720) opens the alert list on
 * the aggregate of two pool parcels offered to it, which the stand-in then holds as seen, and whose card
 * shows the sender's address, the station's address and the income; once its countdown lets the courier
 * accept, the accept makes both parcels the courier's to pick up on the stand-in, and the alert closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandAlertAcceptTest {

    @Test
    public void acceptsTheAlertsAggregate() throws Exception {
        BackendServer backend = BackendServer.start();
        MqttBroker broker = MqttBroker.start(backend);
        // The accept first asks for the location permission that the courier has given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LandTaskListTest.startLandCourier(10720, "land72-test-token");
        MqttConnectionTest.connect(broker, 10720);
        broker.push(10720, "trans-9721", "exp.pickup.order.push.v2", "{\"aggregateNo\":\"AG-9721\",\"logIds\":[9721]}");

        Intent started = StartTest.started(DadaApplication.getInstance(), ActivityLandOrderAlertList.class);
        ActivityLandOrderAlertList alert = Robolectric.buildActivity(ActivityLandOrderAlertList.class, started).setup().get();
        View decor = alert.getWindow().getDecorView();
        // The accept button shows once the card's first countdown ends.
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "集合单(2单)") != null
                && PushDialogTest.findText(alert.findViewById(R.id.ll_accept_order), "接单") != null);
        StartTest.show("land-alert-accept", alert);
        for (String shown : new String[]{"酒仙桥路12号", "酒仙桥路10号", "¥9.0"}) {
            assertNotNull(shown, PushDialogTest.findText(decor, shown));
        }
        // The card seen: the app tells the stand-in.
        StartTest.idleUntil(() -> backend.courier(10720).getJSONObject("alert_actions") != null
                && backend.courier(10720).getJSONObject("alert_actions").getIntValue("9721") == 1);
        LandScanTest.clickable(PushDialogTest.findText(alert.findViewById(R.id.ll_accept_order), "接单")).performClick();

        StartTest.idleUntil(() -> backend.order(30000007204L).getIntValue("order_status") == 2);
        for (long id : new long[]{30000007203L, 30000007204L}) {
            assertEquals(10720, backend.order(id).getIntValue("courier_id"));
            assertEquals(2, backend.order(id).getIntValue("order_status"));
        }
        StartTest.idleUntil(alert::isFinishing);
    }
}
