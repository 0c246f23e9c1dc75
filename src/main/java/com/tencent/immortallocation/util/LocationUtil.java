package com.tencent.immortallocation.util;

import android.content.Context;

import com.tencent.immortallocation.model.LocationRequestModel;

/**
 * 定位工具类
 */
public class LocationUtil {

    public static final String START_STOP_LOCATION_KEY = "start_stop_location_key";

    /**
     * Example: with a stored interval of 5000 and a last fix 6000 ms ago, 6000 <= 6000 gives true.
     * If no fix time is stored (0), the result is false. An unset interval counts as 10000 here.
     */
    public static boolean isOnLocating(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastTimeMillis = PreferenceData.getLong(context, "last_location_time_key", 0L);
        long currentIntervalTime = PreferenceData.getLong(context, LocationRequestModel.REQUEST_INTERVAL_KEY, 10000L);
        return (currentTimeMillis - lastTimeMillis) <= currentIntervalTime + 1000; // 拿当前时间减去lastTimeMillis时间，如果不超过请求定位间隔时间加1秒，则证明在定位
    }

    /**
     * Returns -1 when the key was never stored. The receivers go on only when it is 0.
     */
    public static int isLocatingOrStopLocate(Context context) {
        return PreferenceData.getInt(context, START_STOP_LOCATION_KEY, -1);
    }
}
