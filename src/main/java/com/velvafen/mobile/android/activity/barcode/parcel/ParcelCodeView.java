package com.velvafen.mobile.android.activity.barcode.parcel;

import android.bluetooth.BluetoothDevice;
import android.text.SpannableStringBuilder;

/**
 * The parcel code screen as its presenter sees it.
 */
public interface ParcelCodeView {

    void clearInput();

    void onScanResult(SpannableStringBuilder contentStr, int intention, boolean isShowDialog);

    void onBluetoothDeviceFound(BluetoothDevice devices);

    void initBluetoothPrintDone();

    void retryPrinterConnect();

    void onPrinterSelectClick();
}
