package com.pelbeza.commons.tools.report;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences read and written from several processes: every read goes to a fresh, multi-process instance, so a
 * value written in one process is seen by the others.
 */
public class MultiProcessSharedPreferences {
    private final Context context;
    private final String name;

    public MultiProcessSharedPreferences(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return prefs().edit();
    }
}
