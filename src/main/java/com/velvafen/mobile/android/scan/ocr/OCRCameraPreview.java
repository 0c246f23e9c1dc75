/*
 * Extends CameraPreview to run ID-card recognition on a background OCRDecodeThread. A thread is
 * started when there is an SDK and no thread is running: on setIdCardScanSDK and on each preview
 * resume. The thread is stopped when the preview pauses. Messages from the thread arrive on a
 * Handler made at construction and are forwarded to whichever callback is currently set. The
 * finder rectangle is handed to each new thread when it starts.
 */
package com.velvafen.mobile.android.scan.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.velvafen.mobile.android.scan.barcodescanner.CameraPreview;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;

public class OCRCameraPreview extends CameraPreview {

    private IDCardScanSDK idCardScanSDK;
    private OCRDecodeThread decodeThread;
    private Handler handler;
    private Handler.Callback callback;
    private Rect finderRect;

    /**
     * This indirection lets setCallback change the receiver after the Handler exists; without a
     * callback, messages are reported as unhandled.
     */
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (callback != null) {
                return callback.handleMessage(message);
            } else {
                return false;
            }
        }
    };


    public OCRCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }


    public void setIdCardScanSDK(IDCardScanSDK idCardScanSDK) {
        this.idCardScanSDK = idCardScanSDK;
        // Starts decoding at once if no decode thread is running.
        startDecoding();
    }

    private void initHandler(){
        // With no Looper argument, the Handler binds to the constructing thread's looper, so
        // construction must happen on a looper thread such as the UI thread.
        handler = new Handler(handlerCallback);
    }

    @Override
    public void pausePreview() {
        // Decoding stops before the camera preview pauses.
        stopDecoding();
        super.pausePreview();
    }

    @Override
    protected void resumePreview() {
        super.resumePreview();
        startDecoding();
    }

    private void stopDecoding() {
        if (decodeThread != null) {
            decodeThread.quit();
            // Clearing the reference lets startDecoding create a fresh thread on the next resume.
            decodeThread = null;
        }
    }

    private void startDecoding() {
        if (decodeThread == null && idCardScanSDK != null) {
            decodeThread = new OCRDecodeThread(getCameraInstance(), handler, idCardScanSDK, getContext());
            // The rectangle is copied to the thread only at start; setFinderRect affects only
            // threads started later.
            decodeThread.setFinderRect(this.finderRect);
            decodeThread.start();
        }
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public void setFinderRect(Rect finderRect) {
        this.finderRect = finderRect;
    }

    @Override
    protected boolean isDecodeEnabled(){
        return true;
    }

}
