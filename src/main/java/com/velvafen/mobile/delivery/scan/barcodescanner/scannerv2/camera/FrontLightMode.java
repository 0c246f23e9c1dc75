/*
 * Maps the stored front-light preference string to a mode, and falls back to OFF when the key is
 * unset.
 */
package com.velvafen.mobile.delivery.scan.barcodescanner.scannerv2.camera;

import android.content.SharedPreferences;

/**
 * Enumerates settings of the preference controlling the front light.
 */
public enum FrontLightMode {
    ON,
    AUTO,
    OFF;

    private static FrontLightMode parse(String modeString) {
        // valueOf throws IllegalArgumentException for any stored text that names no constant.
        return modeString == null ? OFF : valueOf(modeString);
    }

    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        return parse(sharedPrefs.getString("preferences_front_light_mode", OFF.toString()));
    }
}
