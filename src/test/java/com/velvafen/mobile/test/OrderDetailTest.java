package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Order detail (jobs.md D): from the main screen a task list opens an order's detail by its id; the screen loads the
 * order from the stand-in and offers the order's current step, arriving at the shop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class OrderDetailTest {

    @Test
    public void detailShowsOrderAndStep() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = openDetail(30000000001L);
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.endsWith("order/detail/")));
        assertEquals("鲜果坊", detail.order.getSupplier_name());
        assertEquals(detail.getString(R.string.arrive_pick_up_point), detail.psbtnOperation2.getText());
    }

    /** Starts logged in to the main screen and opens the order's detail as a task list does (by its id). */
    static ActivityNewOrderDetail openDetail(long orderId) throws Exception {
        StartLoggedInTest.storeLogin();
        StartLoggedInTest.storeWorkMode();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        Order order = new Order();
        order.setId(orderId);
        RouteNavigator.openOrderDetail(main, order, null, null);
        ActivityNewOrderDetail detail = (ActivityNewOrderDetail) StartTest.open(main);
        // The order comes from the stand-in on a worker thread.
        StartTest.idleUntil(() -> detail.order != null);
        // The screenshot again, with the order shown.
        StartTest.show(detail.getClass().getSimpleName(), detail);
        return detail;
    }
}
