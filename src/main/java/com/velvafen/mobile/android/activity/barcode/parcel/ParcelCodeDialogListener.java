package com.velvafen.mobile.android.activity.barcode.parcel;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The code result dialog: confirm (index 0) takes the parcel in and closes the screen; cancel
 * clears the input for another code.
 */
class ParcelCodeDialogListener extends DialogItemClickListener {
    private final ActivityParcelCode activity;
    private final ParcelCodeView view;
    private final int intention;

    ParcelCodeDialogListener(ActivityParcelCode activity, ParcelCodeView view, int intention) {
        super(activity);
        this.activity = activity;
        this.view = view;
        this.intention = intention;
    }

    @Override
    public void onDialogItemClick(Object o, int index) {
        if (index == 0) {
            activity.presenter.submitScanResult(intention, activity.deliveryId, activity.deliveryProcess);
            activity.finish();
        } else {
            view.clearInput();
        }
    }
}
