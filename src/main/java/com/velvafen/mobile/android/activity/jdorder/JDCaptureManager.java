/*
 * Extends the ZXing embedded-scanner CaptureManager so that a decoded barcode goes to an injected
 * IJDHandler. returnResult puts the text under JDBarcodeInput's result key, in the bundle set
 * earlier with setResultBundle or in a fresh one. It then passes the intent, the activity and the
 * preview handler to IJDHandler.onQRResult. An empty text only shows a warning toast.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.pelbeza.commons.tools.Toasts;

import javax.inject.Inject;

public class JDCaptureManager extends CaptureManager {

    private Bundle extrasBundle;

    private Handler previewHandler;

    private final Activity activity;

    /**
     * Filled through the Dagger component in the constructor, so it is set before any scan result
     * arrives.
     */
    @Inject IJDHandler jdHandler;

    public JDCaptureManager(Activity activity, CompoundBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.activity = activity;
        ((DadaApplication) activity.getApplication()).getAppComponent().plus(new ViewModule()).inject(this);
    }

    public void setResultBundle(Bundle extrasBundle) {
        this.extrasBundle = extrasBundle;
    }

    public void setPreviewHandler(Handler previewHandler) {
        this.previewHandler = previewHandler;
    }

    @Override protected void returnResult(BarcodeResult result) {
        // A null or empty text shows the warning toast and passes nothing on.
        String text = result.getText();
        if (TextUtils.isEmpty(text)) {
            Toasts.shortToastWarn("扫码失败");
        } else {
            Intent intent = new Intent();
            // The bundle is kept after this, so later scans reuse it and overwrite its result key
            // each time.
            if (extrasBundle == null) {
                extrasBundle = new Bundle();
            }
            extrasBundle.putString(JDBarcodeInput.INPUT_BARCODE_RESULT, text);
            intent.putExtras(extrasBundle);
            onQRResult(intent);
        }
    }

    /**
     * 扫码结果
     */
    public void onQRResult(Intent intent) {
        jdHandler.onQRResult(activity, intent, previewHandler);
    }
}
