package com.weltetia.wireless.libs.jdperformancesdk.config;

import android.util.Log;

import performance.jd.jdreportperformance.proxycallback.IDraBridgeLogger;

/** Routes the reporter's log lines to the app's logger when one is set, else to logcat while logging is on. */
public class BridgeLogger {
    private static volatile IDraBridgeLogger logger;

    public static void setLogger(IDraBridgeLogger bridgeLogger) {
        logger = bridgeLogger;
    }

    public static void log(int level, String tag, String msg) {
        IDraBridgeLogger current = logger;
        if (current != null) {
            current.log(level, tag, msg);
        } else if (PerfLog.isLogEnabled()) {
            Log.println(level, tag, String.valueOf(msg));
        }
    }
}
