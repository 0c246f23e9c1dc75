package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.operation.ActivityOrderComplaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * A complaint after delivery: the "more" sheet of a finished order not yet complained about offers a
 * complaint; the complaint screen lists the stand-in's reasons (not "其他"), and the chosen one, confirmed, is kept on
 * the order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ComplaintTest {

    @Test
    public void complainAboutFinishedOrder() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000000082L);
        Activity more = CancelOrderTest.openMore(detail);
        View decor = more.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, more.getString(R.string.complaint)) != null);
        CancelOrderTest.click(decor, more.getString(R.string.complaint));
        Activity complaint = StartTest.open(more);
        assertEquals(ActivityOrderComplaint.class, complaint.getClass());
        ViewGroup reasons = complaint.findViewById(R.id.ll_content);
        // Two reasons, each with its divider, and the divider left of "其他".
        StartTest.idleUntil(() -> reasons.getChildCount() == 5);
        reasons.getChildAt(2).performClick();
        complaint.findViewById(R.id.btn_submit_reason).performClick();
        View complaintDecor = complaint.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(complaintDecor, "顾客态度恶劣") != null);
        ExceptionFormTest.chooseItem(complaintDecor, 0);
        StartTest.idleUntil(() -> backend.order(30000000082L).getIntValue("has_complaint") == 1);
        assertEquals(52, backend.order(30000000082L).getIntValue("complaint_id"));
        StartTest.idleUntil(complaint::isFinishing);
    }
}
