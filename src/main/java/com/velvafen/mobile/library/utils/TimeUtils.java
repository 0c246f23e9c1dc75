/*
 * Returns the device clock as whole seconds since the Unix epoch.
 */
package com.velvafen.mobile.library.utils;

public class TimeUtils {

    public static long getTrueTimeStamp() {
        return getDeviceTimeStamp();
    }

    public static long getDeviceTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

}
