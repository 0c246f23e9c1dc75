package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewFinalStateOrderDetail;

import app.common.permission.UrlRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * A finished order's detail and its income (jobs.md D): a row of the finished-order list opens the finished order as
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
}
