package com.jd.aips.camera;

/**
 * Stand-in for the face SDK's camera handle (not served): the exposure members that its capture helpers call.
 */
public interface CameraDelegate {
    int[] getExposureCompensationRange();

    int getExposureCompensation();

    void setExposureCompensation(int value);

    void setAutoExposureLock(boolean lock);
}
