/*
 * Forwards scanner results and camera errors to a ScanResultCallback and drops that callback when
 * the hosting activity is destroyed. It observes the activity's lifecycle only if the activity is
 * a LifecycleOwner; otherwise the callback stays set.
 */
package com.velvafen.mobile.android.scan.barcodescanner;

import android.app.Activity;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.velvafen.mobile.android.scan.fragment.ScanResultCallback;

public class BarcodeCaptureManager extends CaptureManager implements GenericLifecycleObserver {

    private ScanResultCallback callback;

    public BarcodeCaptureManager(Activity activity, CompoundBarcodeView barcodeView,
                                 ScanResultCallback callback) {
        super(activity, barcodeView);
        // Registration happens only for lifecycle-owning activities, which is why the cast in
        // onStateChanged cannot fail.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
        this.callback = callback;
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Clearing the callback makes later results and errors no-ops, and removing the observer
        // stops further lifecycle events.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (this.callback != null) {
                this.callback = null;
            }
            ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
        }
    }

    @Override
    protected void onBarcodeResult(BarcodeResult result) {
        if (callback != null) {
            callback.onScanResult(result.getText());
        }
    }

    @Override
    protected void onCameraError(Exception e) {
        // Base error handling runs before the callback hears about the error.
        super.onCameraError(e);
        if (callback != null) {
            callback.onScanError(e);
        }
    }
}
