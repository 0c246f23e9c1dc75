package com.selroza.risk.jdcn.common.utils;

import android.util.Log;

/**
 * Stand-in for the log of the JDCN risk/identity SDK, which no registry serves: only the members its copied classes
 * call; debug lines are off, errors always go to logcat.
 */
public final class JDCNLogUtils {

    private static boolean debug = false;

    private JDCNLogUtils() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (debug) {
            Log.d(tag, String.valueOf(msg), throwable);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
