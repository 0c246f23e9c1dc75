/*
 * Works out whether taking an order should be held back and returns a short reason code, where an
 * empty string means no block. Both public checks take the current or top activity from the
 * application's lifecycle tracker and pass it to isBlockedActivity. That method compares the
 * activity's class by name against BLOCKED_ACTIVITIES and, in crowd or full-time mode, also looks
 * for a random-check page in the stack. Only when it returns true is the phone call state
 * consulted.
 */
package app.common.permission;

import android.app.Activity;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.pelbeza.commons.tools.DevUtil;

/**
 * 接单限制工具类，检查摄像头占用、扫码/拍照页面及通话状态等接单限制
 */
public class AcceptOrderBlockUtils {
    /**
     * 处于其中时需要限制接单的 Activity 类数组（拍照页面类不存在时对应元素为 null）
     */
    public static final Class<?>[] BLOCKED_ACTIVITIES =
            new Class<?>[]{ActivityBarcodeScanner.class, getCameraActivityClass()};

    /**
     * 获取摄像头 Activity 类，如果类不存在则返回 null
     */
    private static Class getCameraActivityClass() {
        try {
            // When this class cannot be loaded, its array slot becomes null, and isBlockedActivity
            // skips null slots.
            return Class.forName("com.velvafen.mobile.camera.CameraActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 检查并返回阻断原因
     *
     * @return String 阻断原因代码：
     *         - "camera": 摄像头被占用
     *         - "callPhone": 电话通话中
     *         - "scan||selfie": 当前处于扫码、拍照或抽查页面
     *         - "": 无阻断原因
     */
    public static String getBlockResult() {
        String blockResult = "";
        // 检查摄像头
        Activity topActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity();
        // If the camera check is true, the page check and the call check are not run.
        if (CameraUsageChecker.isCameraPermittedAndUsed(topActivity)) {
            blockResult = "camera";
        } else if(isBlockedActivity(topActivity)) {
            // 检查电话状态
            if (PhoneHelper.isInCall()) {
                blockResult =  "callPhone";
            }
        } else {
            // Reached when isBlockedActivity returns false: the page matches BLOCKED_ACTIVITIES,
            // or a random-check page is open in crowd or full-time mode.
            blockResult =  "scan||selfie";
        }
        DevUtil.d("AppAcceptOrderBlockUtils", "thread run blockResult= " + blockResult);
        return blockResult;
    }

    /**
     * 不检查摄像头占用的版本，只检查当前页面和电话状态
     * @return String 阻断原因代码：
     *         - "scan||selfie": 当前处于扫码、拍照或抽查页面
     *         - "callPhone": 电话通话中
     *         - "": 无阻断原因
     */
    public static String getBlockResultWithoutActivity() {
        String blockResult = "";
        // Uses getTopActivity, whereas getBlockResult uses getCurrentActivity.
        Activity topActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        if (!isBlockedActivity(topActivity)) {
            blockResult = "scan||selfie";
        } else if (PhoneHelper.isInCall()) { // 检查电话状态
            blockResult = "callPhone";
        }

        DevUtil.d("AppAcceptOrderBlockUtils", "thread run blockResult= " + blockResult);
        return blockResult;
    }

    /**
     * 当前 Activity 为空，或不是扫码、拍照页面且没有需拦截的抽查页面时返回 true
     */
    public static boolean isBlockedActivity(Activity currentActivity) {
        if (currentActivity == null) {
            // A null activity returns true, so the callers go on to the call-state check instead
            // of reporting a blocking page.
            return true;
        }
        Class<? extends Activity> currentClass = currentActivity.getClass();
        for (Class<?> blockedClass : BLOCKED_ACTIVITIES) {
            // Class names are compared rather than Class objects.
            if (blockedClass != null && currentClass.getName().equals(blockedClass.getName())) {
                return false;
            }
        }
        // Example: in mode "0" with an ActivityRandomCheck in the tracker, this falls through to
        // false. In any other mode the result is true whether or not that page is open.
        if (!WorkModeUtils.isCrowdOrFullTimeMode()
                || !DadaApplication.getInstance()
                .getActivityLifecycleTracker()
                .hasActivity(ActivityRandomCheck.class)) {
            return true;
        }
        return false;
    }
}
