package com.velvafen.mobile.delivery.user.auth;

import android.app.Activity;
import android.content.Intent;

import com.pelrofen.idcardscan.sdk.ResultData;
import com.velvafen.mobile.delivery.scan.ocr.OCRView;

/** Returns the read card to the screen that opened the scan ("result") and closes the scan. */
class OcrCompleteListener implements OCRView.CompleteListener {
    private final ActivityScanCard activity;

    OcrCompleteListener(ActivityScanCard activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(ResultData resultData) {
        Intent intent = new Intent();
        intent.putExtra("result", resultData);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
