package app.device2;

import android.content.Context;

import com.weltetia.sdk.baseinfo.BaseInfo;

/**
 * Android ID 工具类
 * 作用：获取 Android ID
 */
public class AndroidIdUtil {

    /**
     * 获取 Android ID（唯一设备标识符）
     *
     * @param context 应用上下文
     * @return Android ID，异常时返回空字符串
     */
    public static String getAndroidId(Context context) {
        // Returns "" when the ID is null or the call throws, so callers never get null.
        String androidId = "";
        try {
            String backupId = BaseInfo.getAndroidIdForDeviceFinger();
            if (backupId != null) {
                androidId = backupId;
            }
        } catch (Throwable ignored) {
        }
        return androidId;
    }
}
