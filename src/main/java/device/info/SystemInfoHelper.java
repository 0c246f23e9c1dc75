/*
 * Lazily created singleton whose getters return Build values and also store them in public fields.
 * Those fields stay null until the matching getter has run, and getBrand fills model too.
 */
package device.info;

import android.os.Build;

/**
 * Description: 手机信息
 */
public class SystemInfoHelper {


    public String brand;

    public String model;

    public String osVersion;

    public static volatile SystemInfoHelper instance;

    public static SystemInfoHelper getInstance() {
        // Double-checked locking: the volatile field makes sure a thread that sees it non-null
        // also sees the constructed object, so the lock is taken only while instance is still
        // null.
        if (instance == null) {
            synchronized (SystemInfoHelper.class) {
                if (instance == null) {
                    instance = new SystemInfoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取手机品牌
     */
    public String getBrand() {
        brand = Build.BRAND;
        model = Build.MODEL;
        return Build.BRAND;
    }

    /**
     * 获取手机型号
     */
    public String getModel() {
        model = Build.MODEL;
        return Build.MODEL;
    }

    /**
     * 获取操作系统版本信息(系统版本【4.4】)
     */
    public String getOsVersion() {
        osVersion = Build.VERSION.RELEASE;
        return Build.VERSION.RELEASE;
    }

}
