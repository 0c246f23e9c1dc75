package com.jd.aips.camera.util;

import java.util.List;

/** Stand-in for the AIPS camera's helpers (not served): Android's display and picture rotation rules, zoom index. */
public final class CameraHelper {

    private CameraHelper() {
    }

    /** facing 1 is the front camera; rotations in degrees. */
    public static int calcCameraDisplayOrientation(int facing, int cameraOrientation, int displayRotation) {
        if (facing == 1) {
            return (360 - (cameraOrientation + displayRotation) % 360) % 360;
        }
        return (cameraOrientation - displayRotation + 360) % 360;
    }

    public static int calcCameraRotation(int facing, int cameraOrientation, int displayRotation) {
        if (facing == 1) {
            return (cameraOrientation - displayRotation + 360) % 360;
        }
        return (cameraOrientation + displayRotation) % 360;
    }

    /** The last zoom step (ratios in hundredths) not above the factor. */
    public static int getZoomIdxForZoomFactor(List<Integer> zoomRatios, float zoomFactor) {
        int index = 0;
        for (int i = 0; i < zoomRatios.size(); i++) {
            if (zoomRatios.get(i) <= zoomFactor * 100) {
                index = i;
            }
        }
        return index;
    }
}
