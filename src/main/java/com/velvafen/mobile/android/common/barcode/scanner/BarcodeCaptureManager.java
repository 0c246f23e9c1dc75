/*
 * Connects the base camera capture manager to a ScanResultCallback, passing decoded barcode text
 * to onScanSuccess and capture errors to onScanError. When the activity is a LifecycleOwner, it
 * observes the lifecycle and drops the callback on destroy, so later results are ignored.
 */
package com.velvafen.mobile.android.common.barcode.scanner;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.barcode.scanner.fragment.ScanResultCallback;
import com.velvafen.mobile.android.common.camera.barcodescanner.BarcodeResult;
import com.velvafen.mobile.android.common.camera.barcodescanner.BaseCaptureManager;
import com.velvafen.mobile.android.common.camera.barcodescanner.CompoundBarcodeView;

public class BarcodeCaptureManager extends BaseCaptureManager implements GenericLifecycleObserver {

    private ScanResultCallback callback;

    /**
     * Registers itself as an observer only when the activity exposes a lifecycle, then gets its
     * dependencies injected through the application's scan component.
     */
    public BarcodeCaptureManager(Activity activity, CompoundBarcodeView barcodeView, ScanResultCallback callback) {
        super(activity, barcodeView);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
        this.callback = callback;
        ((DadaApplication) activity.getApplication()).getAppComponent().getScanComponent().inject(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (callback != null) {
                callback = null;
            }
            ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
        }
    }

    @Override
    protected void onBarcodeResult(BarcodeResult result) {
        if (callback != null) {
            callback.onScanSuccess(result.getText());
        }
    }

    @Override
    protected void onCaptureError(Exception e) {
        // Lets the base class handle the error first, then forwards it to the callback.
        super.onCaptureError(e);
        if (callback != null) {
            callback.onScanError(e);
        }
    }
}
