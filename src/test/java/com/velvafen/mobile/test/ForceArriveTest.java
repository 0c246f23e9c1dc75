package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.forcedeliver.ActivityForceDeliverMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Forcing an arrival from too far away: arriving at a shop outside its arrival circle is refused (327),
 * which opens the map of the circle; the courier forces the arrival and confirms it, and the stand-in marks the
 * order arrived.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ForceArriveTest {

    @Test
    public void forcedArrivalFromAfar() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000000051L);
        detail.psbtnOperation2.performClick();
        Activity map = StartTest.open(detail, ActivityForceDeliverMap.class);
        assertEquals(ActivityForceDeliverMap.class, map.getClass());
        assertEquals(0, backend.order(30000000051L).getIntValue("is_arrive_shop"));
        map.findViewById(R.id.btForce).performClick();
        // The confirm sheet: its first button submits.
        WalletTest.tapDialog(map, 0);
        StartTest.idleUntil(() -> backend.order(30000000051L).getIntValue("is_arrive_shop") == 1);
        assertEquals("G7", backend.order(30000000051L).getString("current_action"));
        assertTrue(backend.requests().stream().filter(r -> r.equals("POST /v1_0/transporter/arrive_shop/")).count() == 2);
    }
}
