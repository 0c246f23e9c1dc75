package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Picking up an order (jobs.md D): the detail of an order arrived at its shop offers the pickup; the stand-in then
 * has it picked up (being delivered, at its delivery step), and the app goes back to the main screen's pickup tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class PickupTest {

    @Test
    public void pickUpFromDetail() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000000002L);
        assertEquals(detail.getString(R.string.make_fetch), detail.psbtnOperation2.getText());
        detail.psbtnOperation2.performClick();
        // The app goes back to the main screen once the stand-in has the order picked up.
        StartTest.started(detail, ActivityMain.class);
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/order/fetch/"));
        assertEquals(3, backend.order(30000000002L).getIntValue("order_status"));
        assertEquals("S3", backend.order(30000000002L).getString("current_action"));
    }
}
