package com.velvafen.mobile.android.common.utils;

/**
 * The device clock in milliseconds, for log times and for measuring how long something was shown.
 */
public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
