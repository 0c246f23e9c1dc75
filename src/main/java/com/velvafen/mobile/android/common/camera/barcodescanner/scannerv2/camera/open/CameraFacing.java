package com.velvafen.mobile.android.common.camera.barcodescanner.scannerv2.camera.open;

/**
 * Represents which direction a camera points relative to device screen.
 */
public enum CameraFacing {

    /**
     * Order matters only if a caller relies on ordinal values; BACK is ordinal 0.
     */
    BACK,
    FRONT
}
