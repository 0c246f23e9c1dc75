package com.weltetia.sdk.jdcrashreport;

import android.util.Log;

/**
 * Stand-in for the weltetia crash-report SDK, which no registry serves: only the members this app calls.
 * There is no crash server here: caught exceptions are written to the log with the current user id.
 */
public final class JdCrashReport {
    private static final String TAG = "JdCrashReport";
    private static volatile String userId = "";

    static volatile android.content.Context appContext;
    static volatile com.weltetia.sdk.jdcrashreport.baseinfo.provider.BaseInfoProvider baseInfoProvider;
    private static volatile JDCrashReportConfig.CustomCrashReporter customCrashReporter;

    private JdCrashReport() {
    }

    /** Keeps what it is handed; there is no crash server here. */
    public static void init(android.content.Context context,
                            com.weltetia.sdk.jdcrashreport.baseinfo.provider.BaseInfoProvider provider,
                            JDCrashReportConfig.CustomCrashReporter reporter) {
        appContext = context;
        baseInfoProvider = provider;
        customCrashReporter = reporter;
    }

    public static void updateUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static void postCaughtException(Throwable throwable, String moduleName) {
        Log.e(TAG, "caught exception [" + moduleName + "] user=" + userId, throwable);
    }
}
