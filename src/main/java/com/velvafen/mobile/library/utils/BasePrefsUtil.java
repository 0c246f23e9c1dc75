package com.velvafen.mobile.library.utils;

/**
 * The older version's log counters' store: the app's default preferences, through
 * {@link SharedPreferencesHelper}.
 */
public class BasePrefsUtil {

    private BasePrefsUtil() {
    }

    public static SharedPreferencesHelper getInstance() {
        return SharedPreferencesHelper.getDefaultInstance();
    }
}
