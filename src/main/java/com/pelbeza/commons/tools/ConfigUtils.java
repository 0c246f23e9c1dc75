package com.pelbeza.commons.tools;

import app.util3.RemoteConfig;

/**
 * The older screens' reader of the server-sent configuration parameters, from the app's one
 * configuration store ({@link RemoteConfig}); a missing value gives the default.
 */
public class ConfigUtils {

    protected ConfigUtils() {
    }

    public static int getInt(String key, int defaultValue) {
        return RemoteConfig.getInt(key, defaultValue);
    }

    public static int getInteger(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return RemoteConfig.getStringWithDefault(key, defaultValue);
    }

    public static String getParamValue(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /** The value, or "" when none is stored. */
    public static String getConfig(String key) {
        return RemoteConfig.getString(key);
    }

    public static String getValue(String key) {
        return getConfig(key);
    }
}
