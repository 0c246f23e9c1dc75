package com.jd.aips.camera.listener;

import com.jd.aips.camera.config.size.Size;

/** Stand-in for the AIPS camera's frame callback (not served): an NV21 frame, its size and the display rotation. */
public interface PreviewCallback {
    void onPreviewFrame(byte[] data, Size size, int rotation);
}
