package com.weltetia.sdk.jdcrashreport;

import android.util.Log;

/**
 * Stand-in for the weltetia crash-report SDK, which no registry serves: only the members this app calls.
 * There is no crash server here: caught exceptions are written to the log with the current user id.
 */
public final class JdCrashReport {
    private static final String TAG = "JdCrashReport";
    private static volatile String userId = "";

    private JdCrashReport() {
    }

    public static void updateUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static void postCaughtException(Throwable throwable, String moduleName) {
        Log.e(TAG, "caught exception [" + moduleName + "] user=" + userId, throwable);
    }
}
