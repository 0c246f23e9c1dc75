package com.weltetia.wireless.jdsdk.perfmonitor.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stand-in for the switches and screen size of the performance-monitor SDK (its monitors are copied in
 * src/main/java/com/weltetia), which no registry serves: debug and verbose output are off, the screen size is the
 * device's.
 */
public final class MonitorUtils2 {

    public static int screenWidth;
    public static int screenHeight;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private static boolean debug;
    private static boolean verbose;

    private MonitorUtils2() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isVerbose() {
        return verbose;
    }
}
