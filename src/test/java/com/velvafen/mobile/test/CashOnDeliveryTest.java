package com.velvafen.mobile.test;

import static org.junit.Assert.assertFalse;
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

import java.util.List;

import server.BackendServer;

/**
 * Cash on delivery: the land courier (10750) finishes, from its delivering list, an order at its
 * collect step with nothing to collect: the payment screen says so, and its button marks the order finished on the
 * stand-in; an order with cash to collect shows the amount, and once the courier confirms the cash it is paid and
 * finished.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class CashOnDeliveryTest {

    @Test
    public void collectOnDelivery() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity tasks = delivering(30800007501L, 30800007502L);
        ListView list = LandScanTest.page(tasks, 2).findViewById(R.id.lv_land_delivering_task_list);

        // Nothing to collect: the screen says so and marks the order finished.
        LandScanTest.row(list, 30800007501L).findViewById(R.id.finish_order_btn).performClick();
        Activity free = StartTest.open(tasks, ActivityPayment.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(free.getWindow().getDecorView(), "该订单无需收款") != null);
        StartTest.show("ActivityPayment-no-need-pay", free);
        assertNotNull(PushDialogTest.findText(free.getWindow().getDecorView(), "标记完成"));
        free.findViewById(R.id.btn_mark_finish).performClick();
        StartTest.idleUntil(() -> backend.order(30800007501L).getIntValue("order_status") == 4);
        StartTest.idleUntil(free::isFinishing);

        // 35.5 to collect in cash: the screen shows the amount and the cash row.
        LandScanTest.row(list, 30800007502L).findViewById(R.id.finish_order_btn).performClick();
        ActivityPayment pay = (ActivityPayment) StartTest.open(tasks, ActivityPayment.class);
        View page = pay.getWindow().getDecorView();
        // The cash row (a cell that draws its own text) under the amount.
        StartTest.idleUntil(() -> PushDialogTest.findText(page, "￥35.5") != null && PushDialogTest.hasRoom(pay.groupCellStandPay)
                && pay.groupCellStandPay.isShown() && pay.getString(R.string.customer_cash_pay).equals(pay.groupCellStandPay.getText()));
        StartTest.show("ActivityPayment-cash", pay);
        assertFalse(backend.order(30800007502L).getBooleanValue("cod_paid"));

        // The cash row asks to confirm the amount; confirming marks it paid, and the order is then finished.
        pay.groupCellStandPay.performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(page, "请向顾客收取￥35.50") != null);
        StartTest.show("ActivityPayment-cash-confirm", pay);
        LandScanTest.sheetItem(pay, 0);
        StartTest.idleUntil(() -> backend.order(30800007502L).getBooleanValue("cod_paid"));
        // Paid, the finish goes on as the delivery list's: the receiver signs.
        StartTest.idleUntil(() -> PushDialogTest.findText(page, "本人签收") != null);
        StartTest.show("ActivityPayment-cash-sign", pay);
        LandScanTest.sheetItem(pay, 0);
        StartTest.idleUntil(() -> backend.order(30800007502L).getIntValue("order_status") == 4);
        StartTest.idleUntil(pay::isFinishing);
    }

    /** Starts as the land courier 10750 and opens its delivering list, once it shows those orders. */
    static Activity delivering(Long... ids) throws Exception {
        Activity main = LandTaskListTest.startLandCourier(10750, "cod-test-token");
        View decor = main.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "派送任务") != null);
        LandScanTest.clickable(PushDialogTest.findText(decor, "派送任务")).performClick();
        Activity tasks = LandScanTest.fromApp(ActivityLandDeliveryTaskList.class);
        StartTest.idleUntil(() -> LandScanTest.page(tasks, 2) != null && LandTaskListTest.orders(LandScanTest.page(tasks, 2)
                .findViewById(R.id.lv_land_delivering_task_list)).containsAll(List.of(ids)));
        return tasks;
    }
}
