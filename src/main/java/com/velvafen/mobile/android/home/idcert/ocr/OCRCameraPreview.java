/*
 * Runs an ID-card scanning thread against the live camera image once the preview has started and
 * an IDCardScanSDK has been supplied. Both start and setIdCardScanSDK call startScanner, which
 * does nothing unless there is no thread yet and an SDK is set, so whichever of the two happens
 * last begins the scan. The thread posts its messages to a Handler built in each constructor, and
 * handlerCallback passes them on to the callback set through setCallback. The finder rectangle
 * reaches the thread only when the thread is created; setFinderRect alone only stores it.
 */
package com.velvafen.mobile.android.home.idcert.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.velvafen.mobile.delivery.scan.barcodescanner.BarcodeCameraPreview;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;

public class OCRCameraPreview extends BarcodeCameraPreview{

    private  ScanThread scanThread;
    private IDCardScanSDK idCardScanSDK;
    private Handler handler;
    private Handler.Callback callback;
    private Rect finderRect;

    public OCRCameraPreview(Context context) {
        super(context);
        initHandler();
    }

    public OCRCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public OCRCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    @Override
    protected boolean isScanEnabled() {
        return true;
    }

    public void setIdCardScanSDK(IDCardScanSDK idCardScanSDK) {
        this.idCardScanSDK = idCardScanSDK;
        // If the preview has already started, scanning begins here; otherwise it begins in start.
        startScanner();
    }

    private void initHandler() {
        handler = new Handler(handlerCallback);
    }

    @Override
    public void stop() {
        // The thread is stopped and dropped before the base preview stops, so a later start builds
        // a fresh ScanThread.
        releaseScanner();
        super.stop();
    }

    @Override
    protected void start() {
        super.start();
        startScanner();
    }

    private void releaseScanner() {
        if (scanThread != null) {
            scanThread.stopScan();
            scanThread = null;
        }
    }

    private void startScanner() {
        if (scanThread == null && idCardScanSDK != null) {
            scanThread = new ScanThread(
                    getCameraInstance(),
                    handler,
                    idCardScanSDK,
                    getContext()
            );
            // This hands over whatever finderRect holds at this moment, which may still be null.
            scanThread.setFinderRect(finderRect);
            scanThread.start();
        }
    }

    public void setCallback(Handler.Callback callback){
        this.callback = callback;
    }

    public void setFinderRect(Rect finderRect){
        this.finderRect = finderRect;
    }

    /**
     * Field initializers run before the constructor bodies, so this callback already exists when
     * initHandler builds the Handler.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Reports a message as unhandled when no callback has been set.
            return callback != null && callback.handleMessage(message);
        }
    };
}
