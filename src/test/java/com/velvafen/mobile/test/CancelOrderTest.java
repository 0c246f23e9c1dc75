package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionItem;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.exception.ActivityCancelOrder;
import com.velvafen.mobile.delivery.order.operation.ActivityBottomActionMore;
import com.velvafen.mobile.delivery.order.operation.UploadErrorPhotoes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Cancelling an order: the order detail's "more" sheet of an accepted order that may be cancelled offers
 * to cancel it; after the courier says the shop was told, the cancel screen lists the stand-in's reasons, and the
 * chosen one cancels the order there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class CancelOrderTest {

    @Test
    public void cancelWithReason() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity cancel = openCancel(30000000081L);
        RadioGroup reasons = cancel.findViewById(R.id.rg_container);
        reasons.getChildAt(0).performClick();
        cancel.findViewById(R.id.tv_cancel_reason_sub).performClick();
        View cancelDecor = cancel.getWindow().getDecorView();
        StartTest.idleUntil(() -> cancelDecor.findViewById(R.id.tvAlert) != null && cancelDecor.findViewById(R.id.tvAlert).isShown());
        cancelDecor.findViewById(R.id.tvAlert).performClick();
        StartTest.idleUntil(() -> backend.order(30000000081L).getIntValue("order_status") == 5);
        assertEquals(41, backend.order(30000000081L).getIntValue("cancel_reason_id"));
        StartTest.idleUntil(cancel::isFinishing);
    }

    /** A reason that asks for photos goes on to the photo upload, three photos to take; the order is not cancelled yet. */
    @Test
    public void photoReasonAsksForPhotos() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity cancel = openCancel(30000007101L);
        RadioGroup reasons = cancel.findViewById(R.id.rg_container);
        // The second reason (each is followed by its divider).
        reasons.getChildAt(2).performClick();
        cancel.findViewById(R.id.tv_cancel_reason_sub).performClick();
        Activity photos = StartTest.open(cancel, UploadErrorPhotoes.class);
        View decor = photos.getWindow().getDecorView();
        assertNotNull(PushDialogTest.findText(decor, "上报异常"));
        assertEquals(3, StartTest.rows(photos.findViewById(R.id.rv_goods)));
        assertNotNull(PushDialogTest.findText(decor, "上传"));
        assertEquals(2, backend.order(30000007101L).getIntValue("order_status"));
    }

    /** From the order's detail, through its "more" sheet and the question whether the shop was told, to the cancel
     *  screen with the stand-in's reasons. */
    static Activity openCancel(long orderId) throws Exception {
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(orderId);
        Activity more = openMore(detail);
        View decor = more.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, more.getString(R.string.cancel_order)) != null);
        click(decor, more.getString(R.string.cancel_order));
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "已通知") != null);
        ExceptionFormTest.chooseItem(decor, 1);
        Activity cancel = StartTest.open(more);
        assertEquals(ActivityCancelOrder.class, cancel.getClass());
        RadioGroup reasons = cancel.findViewById(R.id.rg_container);
        StartTest.idleUntil(() -> reasons.getChildCount() == 4);
        return cancel;
    }

    /** Opens the detail's "more" sheet by its item (type 4) of the bottom bar. */
    static Activity openMore(ActivityNewOrderDetail detail) throws Exception {
        ViewGroup items = detail.vBottomLayoutNew.findViewById(R.id.ll_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((MainProcessActionItem) items.getChildAt(i)).getType() == 4) {
                items.getChildAt(i).performClick();
            }
        }
        Activity more = StartTest.open(detail);
        assertEquals(ActivityBottomActionMore.class, more.getClass());
        return more;
    }

    /** Clicks the last shown text of exactly these words, through the nearest view that takes the click. */
    static void click(View root, String words) {
        TextView found = last(root, words);
        View target = found;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static TextView last(View view, String words) {
        TextView found = null;
        if (view instanceof TextView && view.isShown() && PushDialogTest.hasRoom(view) && ((TextView) view).getText().toString().equals(words)) {
            found = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = last(((ViewGroup) view).getChildAt(i), words);
                found = child != null ? child : found;
            }
        }
        return found;
    }
}
