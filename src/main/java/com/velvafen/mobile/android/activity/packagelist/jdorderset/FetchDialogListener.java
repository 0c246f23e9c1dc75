package com.velvafen.mobile.android.activity.packagelist.jdorderset;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The sheet's only item accepts the order set.
 */
class FetchDialogListener extends DialogItemClickListener {
    private final ActivityJdCollectOrders activity;

    FetchDialogListener(ActivityJdCollectOrders activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object dialogView, int which) {
        if (which == 0) {
            activity.submitAccept();
        }
    }
}
