/*
 * Reacts to the choice made in the re-mark-arrived dialog. Index 0, the confirm item, finishes the
 * order through OrderOperation with true and an empty code, the same call as the direct confirm
 * path.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

class RemarkArriveDialogListener extends DialogItemClickListener {
    final RemarkArriveClickListener clickListener;

    RemarkArriveDialogListener(RemarkArriveClickListener remarkArriveClickListener) {
        this.clickListener = remarkArriveClickListener;
    }

    @Override
    public void onDialogItemClick(Object obj, int i) {
        // Any other index is ignored.
        if (i == 0) {
            OrderOperation.getInstance().finish(this.clickListener.owner.outer.orderDetailActivity.getActivity(), true, this.clickListener.owner.outer.orderDetailActivity.order, null, "");
        }
    }
}
