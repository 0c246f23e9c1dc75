package com.jd.aips.camera.preview;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/** Stand-in for the AIPS camera's preview surface (not served): type 0 is a SurfaceHolder, 1 and 2 a texture. */
public interface CameraPreview {
    boolean isAvailable();

    int getPreviewType();

    SurfaceHolder getSurfaceHolder();

    SurfaceTexture getSurfaceTexture();
}
