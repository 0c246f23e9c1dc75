package com.jd.android.sdk.coreinfo.util;

import android.util.Log;

/** Stand-in for the device-info SDK's log helper (not in the first commit, served by no registry): logcat. */
public final class Logger {
    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
