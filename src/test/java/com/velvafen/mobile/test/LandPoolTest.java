package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.velvafen.mobile.delivery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The pickup pool: the land courier (10720) opens its collecting list from the land home's module; the pool
 * lists the parcels that no courier holds, a sender's as one aggregate; accepting it makes both parcels the courier's
 * to pick up on the stand-in, and the page to pick up then lists them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandPoolTest {

    @Test
    public void acceptsAnAggregateFromThePool() throws Exception {
        BackendServer backend = BackendServer.start();
        // The accept first asks for the location permission that the courier has given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity tasks = LandScanTest.module(10720, "land72-test-token", "揽收任务");
        View[] row = new View[1];
        StartTest.idleUntil(() -> (row[0] = LandStationArrivalTest.aggregate(tasks, 0, "C30000007201")) != null);
        StartTest.show("land-pool", tasks);
        row[0].findViewById(R.id.btAcceptOrder).performClick();

        StartTest.idleUntil(() -> backend.order(30000007202L).getIntValue("order_status") == 2);
        for (long id : new long[]{30000007201L, 30000007202L}) {
            assertEquals(10720, backend.order(id).getIntValue("courier_id"));
            assertEquals(2, backend.order(id).getIntValue("order_status"));
        }
        StartTest.idleUntil(() -> LandStationArrivalTest.aggregate(tasks, 1, "C30000007201") != null && LandScanTest.listed(tasks, 1, "共2单") != null);
    }
}
