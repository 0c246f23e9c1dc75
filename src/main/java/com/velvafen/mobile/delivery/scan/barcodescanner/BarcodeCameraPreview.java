package com.velvafen.mobile.delivery.scan.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.CameraPreview;

/**
 * The camera preview of the app's scanners, on the ZXing embedded preview: it pauses and resumes
 * with its screen (onPause, onResume), and a subclass says whether a finder view lies over it.
 */
public class BarcodeCameraPreview extends CameraPreview {

    public BarcodeCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean hasFinderView() {
        return false;
    }

    @Override
    public void resume() {
        super.resume();
        onResume();
    }

    /** Called once the camera is asked to open again. */
    protected void onResume() {
    }

    public void onPause() {
        pause();
    }

    public void setPreviewCallbackListener(StateListener listener) {
        addStateListener(listener);
    }
}
