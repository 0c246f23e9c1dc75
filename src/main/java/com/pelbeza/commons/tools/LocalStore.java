package com.pelbeza.commons.tools;

import android.content.Context;
import android.content.SharedPreferences;

/** A small key-value store in its own preferences file, for values one screen leaves for the next. */
public final class LocalStore {

    private static final LocalStore INSTANCE = new LocalStore();

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    public void save(String key, String value) {
        SharedPreferences prefs = ContextHolder.get().getSharedPreferences("local_store", Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }
}
