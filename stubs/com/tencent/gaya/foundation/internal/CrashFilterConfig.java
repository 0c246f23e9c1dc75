package com.tencent.gaya.foundation.internal;

/**
 * Stand-in for the Tencent Gaya crash monitor's filter config (not served; its config comes from the SDK's
 * server): reporting is off and no module keywords are known.
 */
public final class CrashFilterConfig {
    public static boolean reportEnabled = false;
    public static String[] ttsKeywords = {};
    public static String[] trackKeywords = {};
    public static String[] lsKeywords = {};
    public static String[] navKeywords = {};
    public static String[] locKeywords = {};
    public static String[] mapKeywords = {};
    public static String[] baseKeywords = {};
    public static String[] tencentKeywords = {};

    private CrashFilterConfig() {
    }
}
