package com.velvafen.mobile.android.scan.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;

import java.util.List;

/**
 * Runs a CompoundBarcodeView for an activity: follows its resume/pause, beeps on each result
 * unless the intent turns the beep off, and passes results and camera errors to subclasses.
 */
public class CaptureManager {

    protected final Activity activity;
    private final CompoundBarcodeView barcodeView;
    private final BeepManager beepManager;
    private boolean destroyed = false;

    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (destroyed) {
                return;
            }
            beepManager.playBeepSoundAndVibrate();
            onBarcodeResult(result);
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    public CaptureManager(Activity activity, CompoundBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        this.beepManager = new BeepManager(activity);
        barcodeView.getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
            }

            @Override
            public void previewStopped() {
            }

            @Override
            public void cameraError(Exception error) {
                onCameraError(error);
            }

            @Override
            public void cameraClosed() {
            }
        });
    }

    /** Reads BEEP_ENABLED (default on) from the intent; the saved state is not used. */
    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
        if (intent != null) {
            beepManager.setBeepEnabled(intent.getBooleanExtra("BEEP_ENABLED", true));
        }
    }

    public void decode() {
        barcodeView.getBarcodeView().startContinuousDecode(callback);
    }

    public void onResume() {
        barcodeView.getBarcodeView().resume();
    }

    public void onPause() {
        barcodeView.getBarcodeView().pause();
    }

    public void onDestroy() {
        destroyed = true;
        barcodeView.getBarcodeView().pause();
    }

    protected void onBarcodeResult(BarcodeResult result) {
    }

    protected void onCameraError(Exception e) {
    }
}
