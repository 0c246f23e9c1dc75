package com.jd.aips.camera.listener;

import com.jd.aips.camera.config.size.Size;

/** Stand-in for the AIPS camera's state listener (not served); each event does nothing unless overridden. */
public class BaseCameraStateListener {
    public void onCameraOpened(int facing, String cameraId) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(Throwable error) {
    }

    public void onPreviewSizeChanged(Size size) {
    }

    public void onPreviewStarted(Size size) {
    }

    public void onPreviewStopped() {
    }
}
