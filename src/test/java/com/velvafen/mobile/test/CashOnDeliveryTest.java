package com.velvafen.mobile.test;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.operation.ActivityPayment;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryTaskList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Cash on delivery (jobs.md D9): the land courier (10750) finishes, from its delivering list, an order at its
 * collect step with nothing to collect: the payment screen says so, and its button marks the order finished on the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class CashOnDeliveryTest {

    @Test
    public void nothingToCollectMarksFinished() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = LandTaskListTest.startLandCourier(10750, "cod-test-token");
        View decor = main.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "派送任务") != null);
        LandScanTest.clickable(PushDialogTest.findText(decor, "派送任务")).performClick();
        Activity tasks = LandScanTest.fromApp(ActivityLandDeliveryTaskList.class);
        StartTest.idleUntil(() -> LandScanTest.page(tasks, 2) != null && LandTaskListTest.orders(LandScanTest.page(tasks, 2)
                .findViewById(R.id.lv_land_delivering_task_list)).size() == 2);
        ListView list = LandScanTest.page(tasks, 2).findViewById(R.id.lv_land_delivering_task_list);

        // Nothing to collect: the screen says so and marks the order finished.
        LandScanTest.row(list, 30800007501L).findViewById(R.id.finish_order_btn).performClick();
        Activity free = StartTest.open(tasks, ActivityPayment.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(free.getWindow().getDecorView(), "该订单无需收款") != null);
        StartTest.show("ActivityPayment-no-need-pay", free);
        assertNotNull(PushDialogTest.findText(free.getWindow().getDecorView(), "标记完成"));
        free.findViewById(R.id.btn_mark_finish).performClick();
        StartTest.idleUntil(() -> backend.order(30800007501L).getIntValue("order_status") == 4);
    }
}
