package com.velvafen.app.monitor.util;

/** String checks for the monitor's HTTP configuration. */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
