/*
 * Adapts the base capture fragment to the ScannerFragment interface. It stores the continuous flag
 * and the scan callback, passes decode results and camera errors on to that callback, exposes
 * torch control and preview restart, and turns two-finger pinches into one-step camera zoom
 * changes. The pinch state lives in lastDistance, which is set when another pointer goes down and
 * updated on each move.
 */
package com.velvafen.mobile.delivery.scan.fragment;

import android.hardware.Camera;
import android.view.MotionEvent;

import com.velvafen.mobile.delivery.scan.barcodescanner.scannerv2.BaseCaptureFragment;
import com.google.zxing.Result;
import com.pelbeza.commons.tools.DevUtil;

public class FragmentNewScanner extends BaseCaptureFragment implements ScannerFragment {

    /**
     * Read back through isContinuousScan, which decides whether the base class notifies its state
     * manager on each decode.
     */
    private boolean continuous;
    private ScannerCallback scanCallback;

    @Override
    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    @Override
    public void setScanCallback(ScannerCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void restartPreview() {
        restartPreviewDelayed(0L);
    }

    @Override
    public void updateFinderText(String title, String rightButtonText) {
        if (viewfinderView != null) {
            // The two parts are joined by a newline; a null part appears as the text "null".
            viewfinderView.setFinderText(title + "\n" + rightButtonText);
        }
    }

    @Override
    public void setTorch(boolean on) {
        if (cameraManager != null) {
            cameraManager.setTorchEnabled(on);
        }
    }

    @Override
    public boolean isTorchOn() {
        // Reports off until onResume has created a CameraManager.
        return cameraManager == null ? false : cameraManager.isTorchEnabled();
    }

    @Override
    public boolean isContinuousScan() {
        return continuous;
    }

    @Override
    public void handleDecode(Result rawResult) {
        super.handleDecode(rawResult);
        // The base handling runs first; results that carry no barcode format are not passed on.
        if (scanCallback != null && rawResult.getBarcodeFormat() != null) {
            scanCallback.onScanSuccess(rawResult.getText(), rawResult.getBarcodeFormat());
        }
    }

    @Override
    protected void onCameraError(Exception e) {
        if (scanCallback != null) {
            scanCallback.onScanError(e);
        }
    }

    private float lastDistance;

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Gestures are ignored while no camera is open, and false is always returned, so the event
        // is never consumed here.
        if (cameraManager.isOpen()) {
            Camera camera = cameraManager.getOpenCamera().getCamera();
            if (camera == null) {
                return false;
            }
            // Masking strips the pointer index, so any later finger going down matches
            // ACTION_POINTER_DOWN.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastDistance = getPointerDistance(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() < 2) {
                        break;
                    }
                    float distance = getPointerDistance(event);
                    // Pinches have a 6-pixel dead zone. With lastDistance 200, a distance of 207
                    // zooms in one step, while 203 changes nothing but still becomes the new
                    // lastDistance. A pinch that moves less than 6 pixels per move event therefore
                    // never zooms.
                    if (distance > lastDistance + 6) {
                        adjustZoom(true, camera);
                    } else if (distance < lastDistance - 6) {
                        adjustZoom(false, camera);
                    }
                    lastDistance = distance;
                    break;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        setTorch(false);
    }

    /**
     * Straight-line distance between the first two pointers; for dx 30 and dy 40 it is 50.
     */
    private float getPointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Moves zoom by exactly one step per call and clamps it to 0..maxZoom; with maxZoom 5 and zoom
     * 5, zooming in leaves 5. The parameters are read, changed and then written back to the
     * camera.
     */
    private void adjustZoom(boolean zoom, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            int maxZoom = parameters.getMaxZoom();
            int currentZoom = parameters.getZoom();
            int newZoom = zoom ? (currentZoom < maxZoom ? currentZoom + 1 : currentZoom) :
                    (currentZoom > 0 ? currentZoom - 1 : 0);
            parameters.setZoom(newZoom);
            camera.setParameters(parameters);
        } else {
            DevUtil.d("qw", "zoom not supported");
        }
    }
}
