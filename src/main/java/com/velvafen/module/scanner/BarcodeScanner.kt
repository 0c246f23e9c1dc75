/*
 * Wires a zxing-style capture manager to a compound barcode view and to the hosting activity's
 * lifecycle. The Builder does the setup. initialize creates the manager, takes the inner barcode
 * view and registers a LifecycleBinder. setBarcodeCallback and setBeepEnabled then configure the
 * manager and the scan intent. build resumes the manager, feeds it the intent, starts decoding and
 * hands the shared references to a BarcodeScanner. Call initialize first: until it runs,
 * captureManager is null and the other builder calls silently do nothing.
 */
package com.velvafen.module.scanner

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.velvafen.module.scanner.barcodescanner.BarcodeCaptureManager
import com.velvafen.module.scanner.barcodescanner.BarcodeView
import com.velvafen.module.scanner.barcodescanner.CompoundBarcodeView
import scanner.library.core.api.BarcodeResultListener

class BarcodeScanner {
    @JvmField
    var barcodeView: BarcodeView? = null
    @JvmField
    var compoundBarcodeView: CompoundBarcodeView? = null
    @JvmField
    var captureManager: BarcodeCaptureManager? = null
    @JvmField
    var intent: Intent? = null

    /**
     * Takes the builder's references, so the scanner and the builder share one manager and one set
     * of views.
     */
    constructor(builder: Builder) {
        this.captureManager = builder.getCaptureManager()
        this.barcodeView = builder.getBarcodeView()
        this.compoundBarcodeView = builder.getCompoundBarcodeView()
        this.intent = builder.getIntent()
    }


    fun getBarcodeView(): BarcodeView? {
        return barcodeView
    }

    fun getCompoundBarcodeView(): CompoundBarcodeView? {
        return compoundBarcodeView
    }


    /**
     * Forwards resume, pause and destroy to the manager it was built with. bindLifecycle swaps in
     * a new binder whenever initialize runs again.
     */
    class LifecycleBinder : LifecycleObserver {
        @JvmField
        var captureManager: BarcodeCaptureManager? = null
        @JvmField
        var barcodeView: BarcodeView? = null

        constructor(captureManager: BarcodeCaptureManager?, barcodeView: BarcodeView?) {
            this.captureManager = captureManager
            this.barcodeView = barcodeView
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            captureManager?.onResume()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            captureManager?.onPause()
            // Turns the torch off on every pause. Nothing turns it back on at resume.
            barcodeView?.setTorch(false)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            captureManager?.onDestroy()
        }

    }

    class Builder {
        @JvmField
        var barcodeView: BarcodeView? = null
        @JvmField
        var compoundBarcodeView: CompoundBarcodeView? = null
        @JvmField
        var captureManager: BarcodeCaptureManager? = null
        /**
         * setBeepEnabled adds extras to this intent, and build passes it to the manager, so extras
         * must be set before build.
         */
        @JvmField
        var intent: Intent = Intent().also { it.action = "com.google.zxing.client.android.SCAN" }
        @JvmField
        var lifecycleBinder: BarcodeScanner.LifecycleBinder? = null


        /**
         * Sets compoundBarcodeView before bindLifecycle, so the binder receives the new manager
         * and view rather than null ones.
         */
        fun initialize(activity: Activity, compoundBarcodeView: CompoundBarcodeView): Builder {
            captureManager = BarcodeCaptureManager(activity, compoundBarcodeView)
            this.compoundBarcodeView = compoundBarcodeView
            barcodeView = compoundBarcodeView.getBarcodeView()
            bindLifecycle(activity)
            return this
        }

        // Replaces any previous binder so the capture manager follows the activity's lifecycle
        fun bindLifecycle(activity: Activity) {
            // An activity that is not a LifecycleOwner gets no binder, so its pause, resume and
            // destroy are not forwarded.
            if (activity is LifecycleOwner) {
                // Removing the old observer first stops a repeated initialize from forwarding
                // events to two managers.
                lifecycleBinder?.let {
                    (activity as LifecycleOwner).getLifecycle().removeObserver(it)
                }
                lifecycleBinder = LifecycleBinder(captureManager, barcodeView)
                (activity as LifecycleOwner).getLifecycle().addObserver(lifecycleBinder!!)
            }
        }


        fun setBarcodeCallback(callback: BarcodeResultListener): Builder {
            captureManager?.setResultCallback(callback)
            return this
        }


        fun build(): BarcodeScanner {
            // Resumes at once instead of waiting for ON_RESUME, then configures the manager from
            // the intent and starts decoding.
            captureManager?.onResume()
            captureManager?.initializeFromIntent(intent, null)
            captureManager?.decode()
            return BarcodeScanner(this)
        }

        /**
         * Only affects the intent handed over in build, so call this beforehand.
         */
        fun setBeepEnabled(enabled: Boolean): Builder {
            this.intent.putExtra("BEEP_ENABLED", enabled)
            return this
        }

        /**
         * Changes the view immediately. It does nothing before initialize or when the view has no
         * view finder.
         */
        fun setViewFinderVisible(visible: Boolean): Builder {
            if (visible) {
                compoundBarcodeView?.getViewFinder()?.visibility = View.VISIBLE
            } else {
                compoundBarcodeView?.getViewFinder()?.visibility = View.GONE
            }
            return this
        }

        fun getBarcodeView(): BarcodeView? {
            return barcodeView
        }


        fun getCaptureManager(): BarcodeCaptureManager? {
            return captureManager
        }


        fun getCompoundBarcodeView(): CompoundBarcodeView? {
            return compoundBarcodeView
        }


        fun getIntent(): Intent {
            return intent
        }

    }
}
