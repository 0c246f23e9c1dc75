/*
 * Holds a global log level in which 0 means logging is off, and provides debug and info helpers
 * that return early when off or given empty input.
 */
package com.weltetia.wireless.libs.jdperformancesdk.config;

import android.text.TextUtils;

public class PerfLog {
    /**
     * A static int starts at 0, so logging stays off until setLogLevel is called.
     */
    private static int logLevel;

    private static final String COMMON_TAG = "JDPerM-Perf-";

    /**
     * 获取开启日志的标识
     */
    public static boolean isLogEnabled() {
        return logLevel > 0;
    }

    /**
     * debug级别的日志
     */
    public static void logDebug(String tag, String msg) {
        if(logLevel == 0) {
            return;
        }
        // A null or empty tag or message skips logging.
        if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        // Prefixes the caller's tag, so "Reporter" becomes "JDPerM-Perf-Reporter".
        String tagN = COMMON_TAG + tag;
    }

    /**
     * 设置日志等级，默认不显示日志 0:不显示
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * info级别的日志
     */
    public static void logInfo(String tag, String msg) {
        if(logLevel == 0) {
            return;
        }
        if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        String tagN = COMMON_TAG + tag;
    }
}
