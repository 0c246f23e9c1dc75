/*
 * Runs ID-card recognition over the camera preview by owning at most one OcrScanThread, which
 * receives the camera instance, the handler, the SDK and the finder rectangle. Scanning starts
 * when the SDK is set or the view resumes, but only once an SDK is present, and onPause stops the
 * thread and drops it. The handler is built in the constructor around a PreviewHandlerCallback, so
 * it is bound to the looper of the thread that constructs the view.
 */
package com.velvafen.mobile.delivery.scan.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;

import com.velvafen.mobile.delivery.scan.barcodescanner.BarcodeCameraPreview;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;

public class OCRCameraPreview extends BarcodeCameraPreview {
    private OcrScanThread scanThread;
    private IDCardScanSDK idCardScanSDK;
    private Rect finderRect;
    private Handler handler;
    private Handler.Callback handlerCallback = new PreviewHandlerCallback(this);
    Handler.Callback callback;

    public OCRCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initHandler();
    }

    @Override
    protected boolean hasFinderView() {
        return true;
    }

    public void setIdCardScanSDK(IDCardScanSDK idCardScanSDK) {
        this.idCardScanSDK = idCardScanSDK;
        // If no thread is running yet, setting the SDK starts scanning straight away; before this
        // call startCamera does nothing.
        this.startCamera();
    }

    private void initHandler() {
        this.handler = (new Handler(this.handlerCallback));
    }

    @Override
    public void onPause() {
        // The thread is stopped before the superclass pauses.
        this.stopCamera();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.startCamera();
    }

    private void stopCamera() {
        if (this.scanThread != null) {
            this.scanThread.stopScan();
            this.scanThread = null;
        }

    }

    private void startCamera() {
        // The null check on scanThread keeps a second thread from starting while one is alive, for
        // example on onResume after setIdCardScanSDK.
        if (this.scanThread == null && this.idCardScanSDK != null) {
            this.scanThread = new OcrScanThread(this.getCameraInstance(), this.handler,
                    this.idCardScanSDK, this.getContext());
            // The finder rect is handed over only here, so setFinderRect has to be called before
            // the thread is created to reach it.
            this.scanThread.setFinderRect(this.finderRect);
            this.scanThread.start();
        }

    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public void setFinderRect(Rect rect) {
        this.finderRect = rect;
    }
}
