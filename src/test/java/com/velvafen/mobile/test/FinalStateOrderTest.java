package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewFinalStateOrderDetail;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import app.common.permission.UrlRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * A finished order's detail and its income: a row of the finished-order list opens the finished order as
 * the stand-in answers it, and its detail lists the order's income: the 6.50 yuan delivery fee, the 1.50 yuan fine
 * kept on the order, and the real income of 5.00 yuan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FinalStateOrderTest {

    @Test
    public void finishedOrderShowsItsIncome() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        UrlRouter.INSTANCE.handleUrl("/my_finish_order");
        Activity finished = StartTest.open(main);
        RecyclerView list = finished.findViewById(R.id.rcv_task_finished);
        StartTest.idleUntil(() -> StartTest.rows(list) == 3);
        StartTest.row(list, 2).performClick();
        ActivityNewFinalStateOrderDetail detail = (ActivityNewFinalStateOrderDetail) StartTest.open(finished);
        assertEquals(30000000004L, detail.order.getId());
        assertEquals(4, detail.order.getOrder_status());
        View income = detail.findViewById(R.id.order_income_view);
        StartTest.idleUntil(() -> PushDialogTest.findText(income, "合计") != null);
        assertNotNull(PushDialogTest.findText(income, detail.getString(R.string.order_real_income)));
        assertNotNull(PushDialogTest.findText(income, "6.50"));
        assertNotNull(PushDialogTest.findText(income, "超时扣款"));
        assertNotNull(PushDialogTest.findText(income, "-1.50"));
        assertNotNull(PushDialogTest.findText(income, "5.00"));
    }

    /**
     * A cancelled order (30000000005) that the courier never reached the shop for, opened by its id: the time dialog of
     * its delivery records shows the cancel row but no arrival row.
     */
    @Test
    public void cancelledOrderTimesHideTheArrivalRow() throws Exception {
        BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000000005L);
        assertEquals(5, detail.order.getOrder_status());
        StartTest.idleUntil(() -> detail.findViewById(R.id.records_detail) != null);
        detail.findViewById(R.id.records_detail).performClick();
        StartTest.idleUntil(() -> detail.findViewById(R.id.fl_cancel) != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_cancel).getVisibility());
        assertEquals("--", ((TextView) detail.findViewById(R.id.tv_real_time_arrive)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.fl_arrive).getVisibility());
    }
}
