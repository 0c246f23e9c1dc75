package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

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
 * Forcing a delivery from too far away: finishing beyond the order's finish circle is refused (319),
 * which opens the map of the circle with the stand-in's reasons (task/force/config); the courier forces the finish
 * with one of them, and the stand-in finishes the order with that reason.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ForceDeliveryTest {

    @Test
    public void forcedDeliveryFromAfar() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000007505L);
        detail.psbtnOperation2.performClick();
        Activity map = StartTest.open(detail, ActivityForceDeliverMap.class);
        View root = map.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "顾客要求改址") != null);
        StartTest.show("ActivityForceDeliverMap-reasons", map);
        assertEquals(3, backend.order(30000007505L).getIntValue("order_status"));
        CancelOrderTest.click(root, "收货地址定位偏差");
        map.findViewById(R.id.btForce).performClick();
        WalletTest.tapDialog(map, 0);
        StartTest.idleUntil(() -> backend.order(30000007505L).getIntValue("order_status") == 4);
        assertEquals("收货地址定位偏差", backend.order(30000007505L).getString("force_reason_remark"));
    }
}
