package com.velvafen.mobile.android.common.utils;

import com.pelbeza.commons.tools.DevUtil;

/**
 * The daemon's trace lines (location callbacks, report results), to the debug log.
 */
public class LogUtil {

    private static final String TAG = "DadaLog";

    public static void log(String msg) {
        DevUtil.d(TAG, msg);
    }
}
