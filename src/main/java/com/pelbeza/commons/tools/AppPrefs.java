package com.pelbeza.commons.tools;

import android.content.SharedPreferences;

import app.util3.DevPrefs;

/**
 * The older screens' names for the debug settings store of {@link DevPrefs} (the test location and the
 * host overrides).
 */
public final class AppPrefs {

    public static final SharedPreferences prefs = DevPrefs.prefs;
    public static final SharedPreferences preferences = DevPrefs.prefs;
    public static final SharedPreferences sharedPreferences = DevPrefs.prefs;
    public static final SharedPreferences devPreferences = DevPrefs.prefs;
    public static final SharedPreferences DevPreferences = DevPrefs.prefs;

    private AppPrefs() {
    }
}
