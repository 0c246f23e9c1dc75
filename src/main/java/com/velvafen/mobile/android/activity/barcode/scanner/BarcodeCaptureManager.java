/*
 * Adapts the zxing CaptureManager so decoded text goes to a BarcodeResultListener, instead of the
 * library's own result handling, and ties that listener to the activity's lifecycle. When the
 * activity is a LifecycleOwner, the manager observes it; on ON_DESTROY it drops the listener and
 * unregisters itself, so results that arrive later are ignored.
 */
package com.velvafen.mobile.android.activity.barcode.scanner;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public class BarcodeCaptureManager extends CaptureManager implements GenericLifecycleObserver {

    interface BarcodeResultListener {
        void onResult(String barcodeString);
    }

    private BarcodeResultListener listener;

    private final Activity activity;

    public BarcodeCaptureManager(Activity activity, CompoundBarcodeView barcodeScannerView, BarcodeResultListener listener) {
        super(activity, barcodeScannerView);
        this.activity = activity;
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
        this.listener = listener;
    }

    /**
     * This callback runs only after the constructor registered it, which happens only for a
     * LifecycleOwner, so the cast below holds.
     */
    @Override public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (listener != null) {
                listener = null;
            }
            ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
        }
    }

    /**
     * Only the decoded text is passed on, and a result is dropped once the listener has been
     * cleared.
     */
    @Override protected void returnResult(BarcodeResult barcodeResult) {
        if (this.listener != null) {
            listener.onResult(barcodeResult.getText());
        }
    }
}
