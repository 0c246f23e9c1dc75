package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionConditionReportResult;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Cancelling an order from the result of a reported condition: on the older reason list ("/exception_report/activity")
 * the courier opens the reason reported on the order, whose passed result offers the no-fault cancel; taking it has the
 * stand-in cancel the order for that reason, and the result page closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ConditionCancelTest {

    @Test
    public void noFaultCancelCancelsOrder() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = TransferOrderTest.openMain();
        Order order = new Order();
        order.setId(30000000058L);
        ARouter.getInstance().build("/exception_report/activity").withSerializable("extra_order", order).navigation();
        Activity list = StartTest.open(main);
        RecyclerView reasons = list.findViewById(R.id.recycler_view);
        // Two categories, each a header and its reasons; the last reason, reported on the order, opens its result.
        StartTest.idleUntil(() -> StartTest.rows(reasons) == 5);
        reasons.getChildAt(4).performClick();
        Activity result = StartTest.open(list);
        assertEquals(ActivityExceptionConditionReportResult.class, result.getClass());
        TextView cancel = result.findViewById(R.id.btn_result_right);
        StartTest.idleUntil(() -> cancel.isShown() && "无责取消".contentEquals(cancel.getText()));
        cancel.performClick();
        StartTest.idleUntil(() -> backend.order(30000000058L).getIntValue("order_status") == 5);
        assertEquals(31, backend.order(30000000058L).getIntValue("cancel_reason_id"));
        assertEquals(1, backend.order(30000000058L).getIntValue("cancel_type"));
        StartTest.idleUntil(result::isFinishing);
    }
}
