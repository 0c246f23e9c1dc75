package com.velvafen.mobile.android.activity.barcode.manual;

import android.text.SpannableStringBuilder;

/**
 * The manual barcode screen as its presenter sees it.
 */
public interface EnterBarcodeView {

    void finishWithResult(int resultCode, String result);

    void clearInput();

    void onScanResult(SpannableStringBuilder contentStr, int intention, boolean isShowDialog);
}
