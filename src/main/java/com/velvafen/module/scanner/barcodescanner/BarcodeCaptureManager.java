package com.velvafen.module.scanner.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.google.zxing.ResultPoint;

import java.util.List;

import scanner.library.core.api.BarcodeResultListener;

/**
 * Runs a CompoundBarcodeView for an activity: follows the activity's resume/pause, beeps when the
 * intent asks for it and hands each decoded barcode to the result callback.
 */
public class BarcodeCaptureManager {

    private final Activity activity;
    private final CompoundBarcodeView barcodeView;
    private final BeepManager beepManager;
    private BarcodeResultListener resultCallback;
    private boolean destroyed = false;

    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (destroyed) {
                return;
            }
            beepManager.playBeepSoundAndVibrate();
            if (resultCallback != null) {
                resultCallback.onResult(result.getText() == null ? "" : result.getText(), result.getBarcodeFormat());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    public BarcodeCaptureManager(Activity activity, CompoundBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        this.beepManager = new BeepManager(activity);
    }

    public void setResultCallback(BarcodeResultListener resultCallback) {
        this.resultCallback = resultCallback;
    }

    /** Reads BEEP_ENABLED (default on) from the intent; the saved state is not used. */
    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
        if (intent != null) {
            beepManager.setBeepEnabled(intent.getBooleanExtra("BEEP_ENABLED", true));
        }
    }

    public void decode() {
        barcodeView.decodeSingle(callback);
    }

    public void onResume() {
        barcodeView.resume();
    }

    public void onPause() {
        barcodeView.pause();
    }

    public void onDestroy() {
        destroyed = true;
        barcodeView.pause();
    }
}
