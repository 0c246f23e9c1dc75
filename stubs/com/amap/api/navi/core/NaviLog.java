package com.amap.api.navi.core;

import android.util.Log;

/**
 * Stand-in for the AMap navi SDK's internal log (absent from the served navi-3dmap 10.0.800 jar): writes to
 * logcat; track logs (uploaded by the SDK) are logged too, since no upload is reached here.
 */
public final class NaviLog {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i("NaviLog", String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void addTrackLog(String code, String message) {
        Log.i("NaviLog", code + " " + message);
    }
}
