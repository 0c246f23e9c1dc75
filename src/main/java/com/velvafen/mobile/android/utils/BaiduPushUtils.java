package com.velvafen.mobile.android.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** Keeps whether this device is bound to Baidu push, in the default preferences. */
public class BaiduPushUtils {

    public static void setBind(Context context, boolean bind) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bind_flag", bind).apply();
    }
}
