package com.baidu.platform.comapi.wnplatform.log;

import android.util.Log;

/**
 * The walk-navigation platform's log (TTSStateManager logs through it; EngineOptions' builder
 * switches its flags). Messages go to the Android log while logging is on.
 */
public final class Logger2 {

    private static final String TAG = "WNPlatform";

    public static boolean logEnabled = false;

    public static boolean debugEnabled = false;

    private Logger2() {
    }

    public static void log(String msg) {
        if (logEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
