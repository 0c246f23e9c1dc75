package com.velvafen.mobile.android.activity.account.depositnew;

import android.app.Activity;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The pay-failed dialog of ActivityDepositNew: its only button opens the level choice again.
 */
class PayFailedDialogListener extends DialogItemClickListener {
    private final ActivityDepositNew page;

    PayFailedDialogListener(Activity activity, ActivityDepositNew page) {
        super(activity);
        this.page = page;
    }

    @Override
    public void onDialogItemClick(Object tag, int position) {
        if (position == 0) {
            page.startActivity(ActivityDepositLevel.newIntent(page.getActivity(), false));
        }
    }
}
