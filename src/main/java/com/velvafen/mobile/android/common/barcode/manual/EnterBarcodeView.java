package com.velvafen.mobile.android.common.barcode.manual;

/**
 * The manual barcode entry screen as its presenter sees it: an accepted code is handed back to
 * the caller, a refused one clears the input.
 */
public interface EnterBarcodeView {

    void returnResult(int intention, String resultCode);

    void clearInput();
}
