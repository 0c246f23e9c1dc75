package com.velvafen.mobile.android.scan.fragment;

import android.view.MotionEvent;

/**
 * What the barcode screen asks of its scanner fragment (the camera one or the older one).
 */
public interface ScannerListener {

    void setBeepDisabled(boolean isBeepDisabled);

    void setCallback(ScanResultCallback callback);

    void restartScan();

    void showHint(String title, String content);

    void setTorch(boolean on);

    boolean isTorchOn();

    boolean onTouchEvent(MotionEvent event);
}
