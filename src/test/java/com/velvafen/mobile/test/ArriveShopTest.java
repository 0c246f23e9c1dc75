package com.velvafen.mobile.test;

import static org.junit.Assert.assertTrue;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Arriving at the shop (jobs.md D): the order detail's action tells the stand-in, which marks the order arrived and
 * moves it on to its pickup step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ArriveShopTest {

    @Test
    public void arriveFromDetail() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000000001L);
        detail.psbtnOperation2.performClick();
        StartTest.idleUntil(() -> backend.requests().contains("POST /v1_0/transporter/arrive_shop/"));
        // The stand-in's order: arrived, and at its pickup step.
        assertTrue(backend.order(30000000001L).toString(), backend.order(30000000001L).getIntValue("is_arrive_shop") == 1
                && "G7".equals(backend.order(30000000001L).getString("current_action")));
    }
}
