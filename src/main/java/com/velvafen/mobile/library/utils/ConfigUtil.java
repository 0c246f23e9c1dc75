package com.velvafen.mobile.library.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util3.RemoteConfig;
import com.pelbeza.commons.tools.Container;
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

    /** The local broadcast of a changed parameter, its name appended; the intent carries it under "config". */
    public static final String ACTION_CONFIG_CHANGED = "com.velvafen.mobile.config.CHANGED.";

    /** Lets the receiver hear of changes of the named parameter. */
    public static void registerReceiver(BroadcastReceiver receiver, String paramName) {
        LocalBroadcastManager.getInstance(Container.getContext())
                .registerReceiver(receiver, new IntentFilter(ACTION_CONFIG_CHANGED + paramName));
    }

    public static void unRegisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(Container.getContext()).unregisterReceiver(receiver);
    }
}
