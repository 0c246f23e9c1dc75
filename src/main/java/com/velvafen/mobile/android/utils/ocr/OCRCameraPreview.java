/*
 * Connects camera preview frames to an OCRThread and passes the thread's result messages on to a
 * callback that the owner sets. Each constructor builds resultHandler around proxyCallback, so a
 * message that arrives before setCallback is reported as unhandled. A thread is created from
 * setIdCardScanSDK or previewStarted, whichever runs first once an SDK is present, and pause stops
 * it. setFinderRect must come before that point, because the rect is passed to a thread only when
 * the thread is built.
 */
package com.velvafen.mobile.android.utils.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.journeyapps.barcodescanner.d;

public class OCRCameraPreview extends d {
    Handler.Callback callback;
    private IDCardScanSDK idCardScanSDK;
    private OCRThread ocrThread;
    private Handler resultHandler;
    private Rect finderRect;

    private Handler.Callback proxyCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returns false when no callback is set, so a message with no listener counts as
            // unhandled.
            return callback != null && callback.handleMessage(msg);
        }
    };

    public OCRCameraPreview(Context context) {
        super(context);
        initAttributes();
    }

    public OCRCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes();
    }

    public OCRCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes();
    }

    public void setIdCardScanSDK(IDCardScanSDK idCardScanSDK) {
        this.idCardScanSDK = idCardScanSDK;
        startDecoderThread();
    }

    private void initAttributes() {
        resultHandler = new Handler(proxyCallback);
    }

    @Override
    public void pause() {
        stopDecoderThread();
        super.pause();
    }

    @Override
    protected void previewStarted() {
        super.previewStarted();
        startDecoderThread();
    }

    @Override
    protected boolean useOriginalPreview() {
        return true;
    }

    private void stopDecoderThread() {
        if (ocrThread != null) {
            ocrThread.stopRun();
            // Clearing the field lets the next previewStarted build a fresh thread, since a
            // finished Thread cannot be started again.
            ocrThread = null;
        }
    }

    private void startDecoderThread() {
        // Both setIdCardScanSDK and previewStarted call here, and this guard lets only the first
        // call with an SDK create a thread.
        if (ocrThread == null && idCardScanSDK!=null) {
            ocrThread = new OCRThread(getCameraInstance(), resultHandler, idCardScanSDK,getContext());
            ocrThread.setFinderRect(finderRect);
            ocrThread.start();
        }
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public void setFinderRect(Rect finderRect) {
        this.finderRect = finderRect;
    }
}
