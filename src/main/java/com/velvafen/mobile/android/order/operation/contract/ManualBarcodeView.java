package com.velvafen.mobile.android.order.operation.contract;

/**
 * The manual barcode entry screen as its presenter sees it: an accepted code is handed back to
 * the caller, a refused one clears the input.
 */
public interface ManualBarcodeView {

    void finishWithResult(int intention, String data);

    void onCloseClicked2();
}
