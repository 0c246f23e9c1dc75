package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.directcancel.ExceptionReportDirectCancelActivity;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Cancelling an order after an exception report: the reason list of an order with a reported exception
 * that allows it offers to cancel; the courier picks that reason, confirms the cancel sheet, and the stand-in
 * cancels the order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class DirectCancelTest {

    @Test
    public void reportedOrderIsCancelled() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = TransferOrderTest.openMain();
        Order order = new Order();
        order.setId(30000000052L);
        RouteNavigator.openExceptionReportList(main, order, 1);
        Activity list = StartTest.open(main);
        RecyclerView reasons = list.findViewById(R.id.rcv_reason_list);
        // The header, the two seeded reasons (the first one reported), the cancel entry and the footer.
        StartTest.idleUntil(() -> StartTest.rows(reasons) == 5);
        reasons.getChildAt(3).performClick();
        Activity cancel = StartTest.open(list);
        assertEquals(ExceptionReportDirectCancelActivity.class, cancel.getClass());
        RecyclerView cancelReasons = cancel.findViewById(R.id.rcv);
        // The header and the reported reason that allows cancelling.
        StartTest.idleUntil(() -> StartTest.rows(cancelReasons) == 2);
        cancelReasons.getChildAt(1).performClick();
        View decor = cancel.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "确认取消订单？") != null);
        decor.findViewById(R.id.cbll_cancel_order).performClick();
        StartTest.idleUntil(() -> backend.order(30000000052L).getIntValue("order_status") == 5);
        assertEquals(11, backend.order(30000000052L).getIntValue("cancel_reason_id"));
        StartTest.idleUntil(cancel::isFinishing);
    }
}
