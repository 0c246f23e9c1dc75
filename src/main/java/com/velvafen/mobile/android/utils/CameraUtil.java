/*
 * Checks whether the camera can be opened right now by opening it and releasing it at once.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.hardware.Camera;

public class CameraUtil {


    /**
     * 检测摄像头是否被其它程序占用了(通过尝试打开camera的方式检测)
     *
     * @param activity 仅在为 null 时才检测
     * @return 打开摄像头失败时返回 true
     */
    public static boolean isCameraUsedByApp(Activity activity) {
        // Any non-null activity skips the probe and reports the camera as free.
        if (activity != null) {
            return false;
        }

        boolean result = false;
        Camera mCameraDevice = null;
        try {
            mCameraDevice = Camera.open();

        } catch (RuntimeException e) {
            // Camera.open throws RuntimeException when opening fails, and that failure is what
            // marks the camera as taken.
            result = true;
        } finally {
            if (mCameraDevice != null) {
                // Released in finally so a successful probe does not keep the camera held.
                mCameraDevice.release();
            }
        }
        return result;
    }
}
