package com.pelbeza.commons.tools;

import android.content.Context;

/**
 * The older screens' second name for {@link GpsUtils}.
 */
public class GpsUtil extends GpsUtils {

    private GpsUtil() {
    }

    /** Opens the location settings. */
    public static void a(Context context) {
        openLocationSettings(context);
    }

    public static void openGpsSetting(Context context) {
        openLocationSettings(context);
    }

    public static void openMockLocationSetting(Context context) {
        openDeveloperSettings(context);
    }
}
