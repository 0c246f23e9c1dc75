package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The confirm sheet's only item sends every listed waybill number for the check.
 */
class ConfirmDialogListener extends DialogItemClickListener {
    private final ActivityCarloadLuggage activity;

    ConfirmDialogListener(ActivityCarloadLuggage activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object dialogView, int position) {
        if (position == 0) {
            activity.confirmAllLuggage();
        }
    }
}
