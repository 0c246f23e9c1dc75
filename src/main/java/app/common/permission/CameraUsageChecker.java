/*
 * Tells whether the camera is busy by trying to open it, once the CAMERA permission is granted.
 * isCameraPermittedAndUsed returns false without the permission and otherwise defers to
 * isCameraUsedByOtherApp. That method treats a RuntimeException from Camera.open as busy and
 * releases any camera it did open.
 */
package app.common.permission;

import android.app.Activity;
import android.hardware.Camera;

import com.pelbeza.commons.tools.DevUtil;

import lib.permission.PermissionManager;

/**
 * 相机授权和使用检测
 */

public class CameraUsageChecker {
    /**
     * 检测相机权限和占用
     *
     * @return true 已授权且摄像头被占用，否则 false
     */
    public static boolean isCameraPermittedAndUsed(Activity topActivity) {
        if (PermissionManager.getInstance().check("android.permission.CAMERA").isGranted()) {
            return isCameraUsedByOtherApp(topActivity);
        }
        return false;
    }

    /**
     * 检查摄像头是否被其他app占用
     *
     * @param activity 不为空时不检测，直接返回 false
     * @return True : 摄像头被占用;  False : 摄像头未被占用
     */
    public static boolean isCameraUsedByOtherApp(Activity activity) {
        boolean isCameraUsedByOtherApp = false;
        // Any non-null activity returns false before the camera is touched.
        if (null != activity) {
            return isCameraUsedByOtherApp;
        }
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            isCameraUsedByOtherApp = true;
            DevUtil.d("OrderAlertOperation", "isCameraUsedByApp RuntimeException is " + e.getClass()
                    .getCanonicalName() + "  " + e.getMessage());
        }
        if (mCamera == null) {
            return isCameraUsedByOtherApp;
        }
        // A successful open holds the camera, so it is released at once to leave it free; the
        // result stays false on this path.
        mCamera.release();

        return isCameraUsedByOtherApp;
    }
}
