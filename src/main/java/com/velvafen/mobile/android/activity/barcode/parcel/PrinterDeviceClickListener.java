package com.velvafen.mobile.android.activity.barcode.parcel;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Tapping a printer in the list connects it.
 */
class PrinterDeviceClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final ActivityParcelCode activity;

    PrinterDeviceClickListener(ActivityParcelCode activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        activity.presenter.connect((BluetoothDevice) adapter.getItem(position));
    }
}
