package com.jd.jrapp.library.legalpermission.util;

import android.util.Log;

/** Stand-in for the JR legal-permission library's log (not served): errors go to logcat; debug output only when switched on. */
public final class PermissionLog {

    private static final String TAG = "LegalPermission";

    private static boolean debug;

    private PermissionLog() {
    }

    public static void setDebug(boolean debug) {
        PermissionLog.debug = debug;
    }

    public static void d(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
