package com.tencent.immortallocation.util;

/**
 * 常量
 */
public class ImmortalConstants {

    /**
     * Must equal the fully qualified service class name, because checkServiceIsAlive compares
     * class names.
     */
    public static final String persistentService = "com.tencent.immortallocation.LocationManagerService"; // 轨迹常驻service

}
