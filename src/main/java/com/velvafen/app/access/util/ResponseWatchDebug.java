package com.velvafen.app.access.util;

import android.util.Log;

/**
 * Wraps android.util.Log so that nothing is printed unless setDebug(true) has been called.
 */
public class ResponseWatchDebug {

    public static final String TAG = "ResponseWatch";

    private static boolean isDebug = false;
    /**
     * When this is set to a non-empty value, it replaces the TAG argument in every log call.
     */
    private static String responseWatchDebugTAG;

    /**
     * 是否是调试模式 true 则打印输出日志
     *
     * @param isDebug
     */
    public static void setDebug(boolean isDebug) {
        ResponseWatchDebug.isDebug = isDebug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * 设置日志输出的TAG
     *
     * @param TAG
     */
    public static void setDebugTag(String TAG) {
        ResponseWatchDebug.responseWatchDebugTAG = TAG;
    }

    /**
     * log.d
     *
     * @param TAG
     * @param msg
     */
    public static void d(String TAG, String msg) {
        // The TAG passed in is used only when no global tag has been set through setDebugTag.
        if (isDebug) {
            if (!StringUtil.isEmpty(responseWatchDebugTAG)) {
                TAG = responseWatchDebugTAG;
            }
            Log.d(TAG, msg);
        }
    }

    /**
     * log.w
     *
     * @param TAG
     * @param msg
     */
    public static void w(String TAG, String msg) {
        {
            if (isDebug) {
                if (!StringUtil.isEmpty(responseWatchDebugTAG)) {
                    TAG = responseWatchDebugTAG;
                }
                Log.w(TAG, msg);
            }
        }
    }

    /**
     * log.e
     *
     * @param TAG
     * @param msg
     */
    public static void e(String TAG, String msg) {
        if (isDebug) {
            if (!StringUtil.isEmpty(responseWatchDebugTAG)) {
                TAG = responseWatchDebugTAG;
            }
            Log.e(TAG, msg);
        }
    }

    /**
     * log.v
     *
     * @param TAG
     * @param msg
     */
    public static void v(String TAG, String msg) {
        if (isDebug) {
            if (!StringUtil.isEmpty(responseWatchDebugTAG)) {
                TAG = responseWatchDebugTAG;
            }
            Log.v(TAG, msg);
        }
    }

    /**
     * log.i
     *
     * @param TAG
     * @param msg
     */
    public static void i(String TAG, String msg) {
        if (isDebug) {
            if (!StringUtil.isEmpty(responseWatchDebugTAG)) {
                TAG = responseWatchDebugTAG;
            }
            Log.i(TAG, msg);
        }
    }
}
