package com.velvafen.mobile.android.activity.account.depositnew;

import android.app.Activity;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The unable-to-refund dialog of ActivityDepositNew: its only button just closes the dialog.
 */
class RefundErrorDialogListener extends DialogItemClickListener {

    RefundErrorDialogListener(Activity activity) {
        super(activity);
    }

    @Override
    public void onDialogItemClick(Object tag, int position) {
    }
}
