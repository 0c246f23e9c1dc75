package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.app.Activity;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The fee confirmation dialog of ActivityOrderFee: its one button sends the amount for the parcel.
 */
class ConfirmFeeDialogListener extends DialogItemClickListener {
    private final ActivityOrderFee page;

    ConfirmFeeDialogListener(Activity activity, ActivityOrderFee page) {
        super(activity);
        this.page = page;
    }

    @Override
    public void onDialogItemClick(Object tag, int position) {
        if (position == 0) {
            page.presenter.confirmFee(page.deliveryId);
        }
    }
}
