/*
 * A barcode scanner fragment built on BaseCaptureFragment that carries out the ScannerListener
 * operations: the beep flag, the result callback, restarting, the hint text and the torch. A
 * decoded Result goes through the base class's handling first, and then only its text goes to the
 * callback; camera errors go to the callback's error method. While the camera is open, two-finger
 * touch moves become pinch zoom that steps the camera's zoom index one at a time. Pausing turns
 * the torch off.
 */
package com.velvafen.mobile.android.scan.fragment;

import android.hardware.Camera;
import android.view.MotionEvent;

import com.velvafen.mobile.delivery.scan.barcodescanner.scannerv2.BaseCaptureFragment;
import com.google.zxing.Result;
import com.pelbeza.commons.tools.DevUtil;

public class FragmentNewScanner extends BaseCaptureFragment implements ScannerListener {

    private boolean beepDisabled;
    /**
     * Finger spacing in pixels at the previous pinch event, which the next move is compared
     * against.
     */
    private float lastPinchDistance;
    private ScanResultCallback callback;

    @Override
    public void setBeepDisabled(boolean isBeepDisabled) {
        this.beepDisabled = isBeepDisabled;
    }

    @Override
    public void setCallback(ScanResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void restartScan() {
        // Passes a zero delay to the base class's delayed restart.
        restartPreviewDelayed(0L);
    }

    @Override
    public void showHint(String title, String content) {
        // The hint is dropped while the viewfinder is absent; title and content are shown on two
        // lines.
        if (viewfinderView != null) {
            viewfinderView.setFinderText(title + "\n" + content);
        }
    }

    @Override
    public void setTorch(boolean on) {
        if (cameraManager != null) cameraManager.setTorch(on);
    }

    @Override
    public boolean isTorchOn() {
        // Reports the torch as off when there is no camera manager, instead of throwing.
        if (cameraManager == null) {
            return false;
        }
        return cameraManager.isTorchOn();
    }

    public boolean isBeepDisabled() {
        return beepDisabled;
    }

    @Override
    public void handleDecode(Result result) {
        // The base class handles the result before the callback is told.
        super.handleDecode(result);
        if (callback != null) callback.onScanResult(result.getText());
    }

    @Override
    protected void onCameraError(Exception e) {
        if (callback != null) callback.onScanError(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored unless the camera is open, and no zoom happens without a Camera
        // instance.
        if (cameraManager.isOpen()) {
            Camera camera = cameraManager.getOpenCamera().getCamera();
            if (camera == null) {
                return false;
            }
            int action = event.getAction();
            // Masking strips the pointer index from the action, so a second finger's
            // ACTION_POINTER_DOWN matches the case.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A new finger going down sets the baseline spacing for the pinch.
                    lastPinchDistance = calculateFingerSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves with a single finger never change the zoom.
                    if (event.getPointerCount() < 2) {
                        break;
                    }
                    float currentDistance = calculateFingerSpacing(event);
                    // There is a 6 px dead band. With last = 200, a spacing of 207 zooms in one
                    // step and 193 zooms out. A spacing of 203 does nothing, but the baseline
                    // still becomes 203, so slow drifts below 6 px per event never zoom.
                    if (currentDistance > lastPinchDistance + 6f) {
                        changeZoom(true, camera);
                    } else if (currentDistance < lastPinchDistance - 6f) {
                        changeZoom(false, camera);
                    }
                    lastPinchDistance = currentDistance;
                    break;
            }
        }
        // Always returns false, so the touch event is never reported as consumed.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The torch is switched off whenever the fragment pauses.
        setTorch(false);
    }

    /**
     * Euclidean distance between pointers 0 and 1. For example, (0,0) and (30,40) give 50. This
     * needs at least two pointers in the event.
     */
    private float calculateFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Reads the camera parameters, moves the zoom index by one within 0..maxZoom, and writes the
     * parameters back. At either limit the same value is written again.
     */
    private void changeZoom(boolean zoomIn, Camera camera) {
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            int maxZoom = params.getMaxZoom();
            int zoom = params.getZoom();
            if (zoomIn) {
                if (zoom < maxZoom) {
                    zoom++;
                }
            } else if (zoom > 0) {
                zoom--;
            }

            params.setZoom(zoom);
            camera.setParameters(params);
        } else {
            DevUtil.d("qw", "zoom not supported");
        }
    }
}
