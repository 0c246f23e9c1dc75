/*
 * Operations a barcode scanner screen exposes. They cover the result listener, pausing and
 * resuming decoding, toast and bottom texts, torch state, a boolean init flag, and touch handling
 * that reports whether the event was consumed.
 */
package app.scanner.ui;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import scanner.library.core.api.BarcodeResultListener;

public interface ScannerControls {
    void setResultListener(BarcodeResultListener resultListener);

    void pauseDecoding();

    void showToast(String bottomText, Drawable drawable);

    void setBottomTexts(String bottomText, String bottomTextSub);

    boolean isTorchOn();

    void setTorchEnabled(boolean open);

    void resumeDecoding();

    void init(boolean shouldBeep);

    boolean onTouchEvent(MotionEvent event);
}
