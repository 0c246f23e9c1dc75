package com.velvafen.mobile.library.utils;

import android.os.Handler;
import android.os.Looper;

import app.util3.RemoteConfig;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;

/**
 * The older version's reader of the server-sent configuration parameters. The values come from the
 * app's one configuration store (RemoteConfig); a missing or unreadable value gives the default.
 */
public class ConfigUtil {

    public static String getParamValue(String key, String defaultValue) {
        try {
            return RemoteConfig.getStringWithDefault(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getParamValue(String key) {
        return getParamValue(key, "");
    }

    public static int getIntParamValue(String key, int defaultValue) {
        try {
            return RemoteConfig.getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Fetches the configuration again after the given delay (0: at once), as the welcome screen does. */
    public static void updateConfigs(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(KnightConfigUtil::refreshConfig, delayMillis);
    }
}
