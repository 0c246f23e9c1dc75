package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.land.mytask.ActivityLandSelectOrder;
import com.velvafen.mobile.land.order.detail.ActivityLandDeliveryOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;

/**
 * Finishing merged orders: the land courier (1080) opens its delivering list from the land home's module; an
 * order's detail shows the stand-in's calls to its receiver, and finishing the order offers to finish it with the
 * receiver's other picked-up order: the select screen finishes both on the stand-in with the sign type chosen, while
 * the receiver's order not picked up yet stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandMergedFinishTest {

    @Test
    public void finishesMergedOrders() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity tasks = LandScanTest.module("派送任务");
        // The page of orders being delivered lists the courier's two picked-up orders of one receiver.
        StartTest.idleUntil(() -> LandScanTest.page(tasks, 2) != null && LandTaskListTest.orders(LandScanTest.page(tasks, 2)
                .findViewById(R.id.lv_land_delivering_task_list)).equals(List.of(30800000011L, 30800000012L)));
        ListView list = LandScanTest.page(tasks, 2).findViewById(R.id.lv_land_delivering_task_list);

        // The order's detail lists the calls to its receiver.
        View row = LandScanTest.row(list, 30800000011L);
        row.findViewById(R.id.group_ll).performClick();
        Activity detail = StartTest.open(tasks, ActivityLandDeliveryOrderDetail.class);
        StartTest.idleUntil(() -> detail.findViewById(R.id.layout_receiver_call_record) != null);
        detail.findViewById(R.id.layout_receiver_call_record).performClick();
        StartTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && PushDialogTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已接通 01:12") != null);

        // Finishing it offers the receiver's other picked-up order: both are finished together.
        row.findViewById(R.id.finish_order_btn).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(tasks.getWindow().getDecorView(), "该收件人还有1单待送达") != null);
        View[] merge = new View[1];
        LandScanTest.last(tasks.getWindow().getDecorView(), R.id.tv_dialog_new_ok, merge);
        merge[0].performClick();
        ActivityLandSelectOrder select = (ActivityLandSelectOrder) LandScanTest.fromApp(ActivityLandSelectOrder.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(select.getWindow().getDecorView(), "本人签收") != null);
        LandScanTest.sheetItem(select, 0);
        RecyclerView orders = select.findViewById(R.id.rvList);
        StartTest.idleUntil(() -> StartTest.rows(orders) >= 2);
        select.findViewById(R.id.cbCheckAll).performClick();
        select.findViewById(R.id.btMerge).performClick();
        StartTest.idleUntil(() -> backend.order(30800000011L).getIntValue("order_status") == 4
                && backend.order(30800000012L).getIntValue("order_status") == 4);
        assertEquals(1, backend.order(30800000011L).getIntValue("sign_type"));
        // The merge's progress dialog says it is done.
        StartTest.idleUntil(() -> PushDialogTest.findText(select.getWindow().getDecorView(), select.getString(R.string.land_finish)) != null);
        assertEquals(2, backend.order(30800000013L).getIntValue("order_status"));
    }
}
