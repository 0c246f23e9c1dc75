package com.pelbeza.commons.tools;

import android.content.Context;

/**
 * The older screens' GPS calls, on {@link app.util3.GpsUtil}: whether GPS is on or mocked, and the
 * system settings screens to change it.
 */
public class GpsUtils extends app.util3.GpsUtil {

    protected GpsUtils() {
    }

    public static boolean getGpsEnable() {
        return isGpsEnabled();
    }

    public static boolean isLocationEnabled() {
        return isGpsEnabled();
    }

    public static void openGpsSettings(Context context) {
        openLocationSettings(context);
    }

    public static void openMockLocationSettings(Context context) {
        openDeveloperSettings(context);
    }
}
