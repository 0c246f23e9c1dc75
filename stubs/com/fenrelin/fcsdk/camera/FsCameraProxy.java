/**
 * Stand-in for the face SDK's camera proxy (com.fenrelin.fcsdk, served by no registry): it opens no camera, so it
 * has no camera, no preview size and no frames for the callback.
 */
package com.fenrelin.fcsdk.camera;

import android.hardware.Camera;

public class FsCameraProxy {

    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
    }

    public Camera getCamera() {
        return null;
    }

    public int getmPreviewWidth() {
        return 0;
    }

    public int getmPreviewHeight() {
        return 0;
    }

    public int getDegrees_for_pre() {
        return 0;
    }

    public void releaseCamera() {
    }
}
