package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.freight.detail.ActivityFreightDetail;
import com.velvafen.mobile.freight.mytask.FreightMyTaskActivity;
import com.velvafen.mobile.freight.receipt.ActivitySignReceipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Freight order detail: a finished task, tapped in the tasks' finished tab, opens its detail with its
 * two signed orders from the stand-in; an order's "view signed receipt" shows the receipt photos the stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FreightDetailTest {

    @Test
    public void finishedTaskShowsOrdersAndReceipt() throws Exception {
        BackendServer backend = BackendServer.start();
        FreightMyTaskActivity tasks = FreightTaskTest.openTasks();
        ViewPager pager = tasks.findViewById(R.id.freightMyTaskViewPager);
        pager.setCurrentItem(2);
        RecyclerView finished = FreightTaskTest.page(pager, 2).findViewById(R.id.rvFreightTaskList);
        StartTest.idleUntil(() -> StartTest.rows(finished) == 1 && finished.getChildAt(0).findViewById(R.id.taskCount) != null);
        finished.getChildAt(0).performClick();

        ActivityFreightDetail detail = (ActivityFreightDetail) StartTest.open(tasks);
        assertEquals("8003", detail.orderId);
        RecyclerView rows = detail.findViewById(R.id.rvDetail);
        // The task's header, the pickup address, its two orders and the blank end.
        StartTest.idleUntil(() -> StartTest.rows(rows) == 5);
        assertEquals("已签收", ((TextView) rows.getChildAt(2).findViewById(R.id.tvStatus)).getText().toString());
        assertNotNull(PushDialogTest.findText(rows.getChildAt(2), "EX880031"));
        TextView receipt = rows.getChildAt(2).findViewById(R.id.btPrimaryButton);
        assertEquals("查看签收单", receipt.getText().toString());

        receipt.performClick();
        ActivitySignReceipt receipts = (ActivitySignReceipt) StartTest.open(detail);
        StartTest.idleUntil(() -> receipts.getAdapter() != null && receipts.getAdapter().getItemCount() == 2);
        assertEquals(880031L, receipts.getOrderId());
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /expressApi/order/getReceipts"));
    }
}
