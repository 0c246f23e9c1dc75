package com.weltetia.wireless.jdsdk.perfmonitor.utils;

import android.util.Log;

/**
 * Stand-in for the log of the performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia),
 * which no registry serves: lines go to logcat while debugEnabled is set (off by default).
 */
public final class Logger2 {

    public static boolean debugEnabled = false;

    private Logger2() {
    }

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }
}
