package com.tencent.gaya.foundation.internal;

import android.util.Log;

/** Stand-in for the Tencent Gaya Apollo config service's log (not served): writes to logcat. */
public final class ApolloLogger {
    private ApolloLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
