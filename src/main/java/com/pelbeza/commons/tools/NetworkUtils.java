package com.pelbeza.commons.tools;

import android.content.Context;

/**
 * The older screens' second name for {@link NetworkUtil}.
 */
public class NetworkUtils extends NetworkUtil {

    private NetworkUtils() {
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static String getNetworkType(Context context) {
        return getNetWorkTypeStr(context);
    }
}
