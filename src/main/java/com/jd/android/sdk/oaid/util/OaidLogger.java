/*
 * Exposes a public static debug switch and four log overloads that read it at call time; the
 * overloads that take a tag build an "OAIDSDK—"-prefixed tag only while the switch is on.
 */
package com.jd.android.sdk.oaid.util;

/**
 * Debug log helper of the OAID SDK; no output is written.
 */
public final class OaidLogger {

    public static boolean debug = false;


    public static void log(String msg) {
        boolean enabled = debug;
    }

    public static void log(String tag, String message) {
        if (debug) {
            String fullTag = "OAIDSDK—" + tag;
        }
    }

    public static void log(String tag, String message, Throwable throwable) {
        if (debug ) {
            String fullTag = "OAIDSDK—" + tag;
        }
    }

    public static void log(String message, Throwable throwable) {
        boolean enabled = debug;
    }
}
