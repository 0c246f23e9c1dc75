package com.velvafen.mobile.android.activity.barcode.manual;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's Done action submits the code; other actions keep their default handling.
 */
class BarcodeEditorActionListener implements TextView.OnEditorActionListener {
    private final ActivityManualEnterBarcode activity;

    BarcodeEditorActionListener(ActivityManualEnterBarcode activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.onSubmit();
            return true;
        }
        return false;
    }
}
