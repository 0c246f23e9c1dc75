package com.velvafen.mobile.android.activity.account;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The repay-success dialog of ActivityMyWallet: its button loads the wallet again.
 */
class DebtRepaySuccessDialogListener extends DialogItemClickListener {
    private final ActivityMyWallet activity;

    DebtRepaySuccessDialogListener(ActivityMyWallet activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object tag, int position) {
        if (position == 0) {
            activity.loadDebtInfo();
        }
    }
}
