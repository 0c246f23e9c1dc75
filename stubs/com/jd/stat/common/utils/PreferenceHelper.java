package com.jd.stat.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.stat.security.SecurityContext;

/**
 * Stand-in for the stat/security SDK's preferences helper (not in the first commit, served by no registry):
 * its own SharedPreferences file on the context `JMA.init` was handed; defaults (and no writes) before that.
 */
public final class PreferenceHelper {
    private static SharedPreferences prefs() {
        Context c = SecurityContext.context;
        return c == null ? null : c.getSharedPreferences("jdsec_stat", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putLong(key, value).apply();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("jdsec_stat", Context.MODE_PRIVATE);
    }
}
