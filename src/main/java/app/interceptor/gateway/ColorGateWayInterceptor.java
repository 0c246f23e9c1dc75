/*
 * Reads the device's Android ID through BaseInfo once, when the class initializes, and caches it
 * in ANDROID_ID. A null result or any Throwable leaves the value empty.
 */
package app.interceptor.gateway;

import com.weltetia.sdk.baseinfo.BaseInfo;

/**
 * Android ID 在类加载时读取一次，读取失败时为空字符串
 */
public class ColorGateWayInterceptor {
    public static final String ANDROID_ID = readAndroidId();

    public static String getAndroidId() {
        return ANDROID_ID;
    }

    /**
     * Calling this directly asks BaseInfo again rather than returning the cached ANDROID_ID.
     */
    public static String readAndroidId() {
        String androidId = "";
        try {
            String id = BaseInfo.getAndroidId();
            if (id != null) {
                androidId = id;
            }
        } catch (Throwable e) {
        }
        return androidId;
    }
}
