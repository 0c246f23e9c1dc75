/*
 * Handles the re-mark-arrived button by asking for confirmation in an action-sheet
 * MultiDialogView, after the tap is reported to OnClickMonitor. Choosing the confirm item reaches
 * RemarkArriveDialogListener, which completes the order. Cancelling or dismissing the sheet does
 * nothing in this listener.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RemarkArriveClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final RemarkArriveOperator owner;

    RemarkArriveClickListener(RemarkArriveOperator remarkArriveOperator) {
        this.owner = remarkArriveOperator;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityOrderDetailV2.java", RemarkArriveClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$16$1", "android.view.View", "v", "", "void"), 1667);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnClickMonitor.aspectOf().onClickMonitor(point);
            // The item array holds only the confirm string, so that item has index 0, the only
            // index RemarkArriveDialogListener acts on; setCancelable(true) lets the sheet be
            // dismissed without a choice.
            new MultiDialogView("makeReturnOperator", null, this.owner.outer.orderDetailActivity.getString(R.string.confirm_remark_arrive), this.owner.outer.orderDetailActivity.getString(R.string.cancel), null, new String[]{this.owner.outer.orderDetailActivity.getString(R.string.confirm)}, this.owner.outer.orderDetailActivity.getActivity(), MultiDialogView.Style.ActionSheet, new RemarkArriveDialogListener(this)).setCancelable(true).show();
        } catch (Throwable throwable) {
            // If the monitor throws, no dialog is shown and the error propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
