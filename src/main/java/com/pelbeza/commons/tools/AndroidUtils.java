package com.pelbeza.commons.tools;

import android.os.Build;

/**
 * Device checks of the commons helpers: the maker's ROM (for the status-bar icon colour).
 */
public class AndroidUtils {

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeiZu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
