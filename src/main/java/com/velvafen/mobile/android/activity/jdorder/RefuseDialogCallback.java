package com.velvafen.mobile.android.activity.jdorder;

import com.velvafen.mobile.android.pojo.JDCantDeliverReason;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * Item 0 is the single confirm button, which submits the chosen reason; cancel keeps the
 * selection.
 */
class RefuseDialogCallback extends DialogItemClickListener {
    private final ActivitySevenFreshRefuse activity;
    private final JDCantDeliverReason reason;

    RefuseDialogCallback(ActivitySevenFreshRefuse activity, JDCantDeliverReason reason) {
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    public void onDialogItemClick(Object item, int which) {
        if (which == 0) {
            activity.submitReason(reason);
        }
    }
}
