package com.velvafen.mobile.android.common.barcode;

/**
 * A code entry screen as its presenter sees it: after each check the typed code is cleared.
 */
public interface BarcodeView {

    void clearInput();
}
