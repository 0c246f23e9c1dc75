package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.exception.ActivityCantDeliverReason;
import com.velvafen.mobile.delivery.order.exception.ActivityChangeSendTime;
import com.velvafen.mobile.delivery.order.exception.ActivityChooseRedeliverTime;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiver;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiverResult;
import com.velvafen.mobile.delivery.order.exception.ActivityNewConfirmApplyCantDeliver;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class DeliveryTimeTest {

    /**
     * Changing the delivery time from the exception report: the receiver's wish for another time is
     * reported from its form; its result offers the apply, which opens the time change with the stand-in's days and
     * hours (v2_0/delivery_failed/page); the time chosen in its picker is confirmed and kept on the order, and the
     * report's result then goes on delivering.
     */
    @Test
    public void changeDeliveryTime() throws Exception {
        BackendServer backend = BackendServer.start();
        JSONObject kept = backend.order(30000007571L);
        Activity main = TransferOrderTest.openMain();
        Order order = new Order();
        order.setId(30000007571L);
        ARouter.getInstance().build("/exception_report/activity").withSerializable("extra_order", order).navigation();
        Activity list = StartTest.open(main);
        RecyclerView reasons = list.findViewById(R.id.recycler_view);
        // The category header and its two reasons: the second is the change of time.
        StartTest.idleUntil(() -> StartTest.rows(reasons) == 3);
        reasons.getChildAt(2).performClick();
        Activity form = StartTest.open(list);
        assertEquals(ActivityExceptionLossReceiver.class, form.getClass());
        View decor = form.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "收货人要求更换配送时间") != null);
        form.findViewById(R.id.tv_submit).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "上报更换配送时间？") != null);
        ExceptionFormTest.chooseItem(decor, 0);
        StartTest.idleUntil(() -> kept.containsKey("exception_reports"));

        // The result: the report passed, and its button applies for the change.
        Activity result = StartTest.open(form);
        assertEquals(ActivityExceptionLossReceiverResult.class, result.getClass());
        View resultDecor = result.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(resultDecor, "请选择收货人要求的配送时间") != null);
        result.findViewById(R.id.tv_confirm).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(resultDecor, result.getString(R.string.confirm_apply_dialog_msg)) != null);
        ExceptionFormTest.chooseItem(resultDecor, 0);
        Activity change = StartTest.open(result);
        assertEquals(ActivityChangeSendTime.class, change.getClass());

        // The picker opens on the stand-in's first day (tomorrow) and first hour (9:00, config redeliver_hours).
        StartTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_submit) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        StartTest.show("change-time-picker", change);
        picker.findViewById(R.id.tv_select_submit).performClick();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        String day = tomorrow.getMonthValue() + "月" + tomorrow.getDayOfMonth() + "日";
        StartTest.idleUntil(() -> PushDialogTest.findText(change.getWindow().getDecorView(), day + " 9:00") != null);
        change.findViewById(R.id.btChangeTime).performClick();
        StartTest.idleUntil(() -> kept.containsKey("redeliver_time") && change.isFinishing());
        assertEquals(tomorrow + " 9:00:00", kept.getString("redeliver_time"));
        assertEquals("75", kept.getString("reason_id"));

        // The report's result again, from the list: the time changed, its button goes on delivering.
        ARouter.getInstance().build("/exception_report/activity").withSerializable("extra_order", order).navigation();
        Activity again = StartTest.open(main);
        RecyclerView reported = again.findViewById(R.id.recycler_view);
        StartTest.idleUntil(() -> StartTest.rows(reported) == 3);
        reported.getChildAt(2).performClick();
        TextView button = StartTest.open(again).findViewById(R.id.tv_confirm);
        StartTest.idleUntil(() -> "继续配送".contentEquals(button.getText()));
    }

    /**
     * Arranging a redelivery: a land courier's order detail (work mode 1, where the "more" sheet offers a
     * failed delivery's actions) offers the receiver's refusal; its reason of a time agreed with the receiver opens the
     * redelivery time (v1_0/redeliver_times/query: the stand-in's days and hours), whose day and hour picked in the
     * time selector go back with the reason, and the refusal confirmed keeps them on the order.
     */
    @Test
    public void redeliverAtAgreedTime() throws Exception {
        BackendServer backend = BackendServer.start();
        JSONObject kept = backend.order(30000007573L);
        Activity main = LandTaskListTest.startLandCourier(10753, "redeliver-test-token");
        Activity more = CancelOrderTest.openMore(StartLoggedInTest.openDetail(main, 30000007573L));
        View sheet = more.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(sheet, "拒收") != null);
        // A tap within the click guard's interval of the one that opened the sheet would be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CancelOrderTest.click(sheet, "拒收");
        Activity apply = StartTest.open(more);
        assertEquals(ActivityNewConfirmApplyCantDeliver.class, apply.getClass());
        StartTest.idleUntil(() -> PushDialogTest.findText(apply.getWindow().getDecorView(), "1.选择无法送达原因") != null);
        apply.findViewById(R.id.tv_confirm_apply).performClick();
        Activity reasons = StartTest.open(apply);
        assertEquals(ActivityCantDeliverReason.class, reasons.getClass());
        RecyclerView list = reasons.findViewById(R.id.rcv_cant_deliver_reason);
        StartTest.idleUntil(() -> StartTest.rows(list) == 1);
        list.getChildAt(0).performClick();

        // The time agreed: the stand-in's first day and hour, picked in the time selector.
        Activity choose = StartTest.open(reasons);
        assertEquals(ActivityChooseRedeliverTime.class, choose.getClass());
        StartTest.idleUntil(() -> backend.requests().contains("GET /v1_0/redeliver_times/query"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        choose.findViewById(R.id.ll_choose_reason).performClick();
        Activity selector = StartTest.open(choose);
        RecyclerView hours = selector.findViewById(R.id.rv_hour_time);
        StartTest.idleUntil(() -> hours.getChildCount() > 0 && PushDialogTest.findText(hours, "9:00-10:00") != null);
        StartTest.show("redeliver-time-selector", selector);
        hours.getChildAt(0).performClick();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        String day = tomorrow.getMonthValue() + "月" + tomorrow.getDayOfMonth() + "日";
        StartTest.idleUntil(() -> PushDialogTest.findText(choose.getWindow().getDecorView(), day + "9:00-10:00") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        choose.findViewById(R.id.tv_sure).performClick();
        shadowOf(reasons).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        StartTest.idleUntil(() -> PushDialogTest.findText(reasons.getWindow().getDecorView(), "协商后送货时间：" + day + "9:00-10:00") != null);

        reasons.findViewById(R.id.btn_cant_deliver_reason_confirm).performClick();
        StartTest.idleUntil(() -> kept.containsKey("redeliver_date"));
        assertEquals(tomorrow.toString(), kept.getString("redeliver_date"));
        assertEquals("9:00-10:00", kept.getString("redeliver_time_range"));
        assertEquals("7531", kept.getString("reason_id"));
    }
}
