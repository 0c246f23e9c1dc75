package com.velvafen.mobile.android.activity.barcode.parcel;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * Choosing another printer: "重新搜索" (index 0) scans for printers again.
 */
class PrinterSelectDialogListener extends DialogItemClickListener {
    private final ActivityParcelCode activity;

    PrinterSelectDialogListener(ActivityParcelCode activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object o, int index) {
        if (index == 0) {
            activity.presenter.scanPrinters();
        }
    }
}
