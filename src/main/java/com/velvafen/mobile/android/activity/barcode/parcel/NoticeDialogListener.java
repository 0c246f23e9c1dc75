package com.velvafen.mobile.android.activity.barcode.parcel;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The printing notice's "选择打印机" (index 0) opens the printer choice.
 */
class NoticeDialogListener extends DialogItemClickListener {
    private final ActivityParcelCode activity;

    NoticeDialogListener(ActivityParcelCode activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object o, int index) {
        if (index == 0) {
            activity.onPrinterSelectClick();
        }
    }
}
