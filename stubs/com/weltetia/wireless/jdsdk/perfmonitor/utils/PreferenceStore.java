package com.weltetia.wireless.jdsdk.perfmonitor.utils;

import android.content.Context;

/** Stand-in for the performance-monitor SDK (its disk scan is copied in src/main/java/com/weltetia), which no registry serves: its values in its own SharedPreferences file. */
public final class PreferenceStore {
    private static final String NAME = "jd_perf_monitor";

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
