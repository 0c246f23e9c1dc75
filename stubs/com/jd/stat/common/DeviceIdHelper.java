package com.jd.stat.common;

import com.weltetia.sdk.baseinfo.BaseInfo;

/**
 * Stand-in for the stat/security SDK's device ids (not served): the Android id from the base-info
 * SDK; the SDK's own id ("ehkj") comes from a part of it that is not here, so it is empty.
 */
public final class DeviceIdHelper {
    private DeviceIdHelper() {
    }

    public static String getAndroidId() {
        return BaseInfo.getAndroidId();
    }

    public static String getEhkj() {
        return "";
    }
}
