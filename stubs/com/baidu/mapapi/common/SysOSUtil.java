package com.baidu.mapapi.common;

import java.util.UUID;

/**
 * Stand-in for the Baidu map SDK's system helper (native SDK, not served): the device id is made once per
 * process, as the SDK has no device service here.
 */
public final class SysOSUtil {
    private static String deviceId;

    public static synchronized String getDeviceID() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
