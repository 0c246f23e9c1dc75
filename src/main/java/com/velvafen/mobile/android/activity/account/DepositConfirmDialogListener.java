package com.velvafen.mobile.android.activity.account;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The confirm dialog of ActivityDeposit2Amount: its only button sends the typed amount.
 */
class DepositConfirmDialogListener extends DialogItemClickListener {
    private final ActivityDeposit2Amount activity;
    private final String value;

    DepositConfirmDialogListener(ActivityDeposit2Amount activity, String value) {
        super(activity);
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onDialogItemClick(Object tag, int position) {
        if (position == 0) {
            activity.submitDeposit(value);
        }
    }
}
