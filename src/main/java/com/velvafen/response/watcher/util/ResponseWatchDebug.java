/*
 * Wraps android.util.Log so that nothing is logged unless setDebug(true) has been called. All five
 * level methods share the same gate and the same choice of tag.
 */
package com.velvafen.response.watcher.util;

import android.util.Log;

public class ResponseWatchDebug {

    public final static String TAG = "ResponseWatch";
    /**
     * This flag is static and false by default, so logging stays off until the host app turns it
     * on.
     */
    private static boolean isDebug;
    private static String responseWatchDebugTAG;

    /**
     * 设置debug标志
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
     * 设置log输出标签，未设置时使用调用方传入的tag
     */
    public static void setDebugTag(String tag) {
        // The override applies to later calls from every class, because the field is static.
        responseWatchDebugTAG = tag;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            // A non-empty tag from setDebugTag replaces the caller's tag; a null or empty one
            // falls back to the caller's.
            String TAG = StringUtil.isEmpty(responseWatchDebugTAG) ? tag : responseWatchDebugTAG;
            Log.d(TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            String TAG = StringUtil.isEmpty(responseWatchDebugTAG) ? tag : responseWatchDebugTAG;
            Log.w(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            String TAG = StringUtil.isEmpty(responseWatchDebugTAG) ? tag : responseWatchDebugTAG;
            Log.e(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            String TAG = StringUtil.isEmpty(responseWatchDebugTAG) ? tag : responseWatchDebugTAG;
            Log.v(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            String TAG = StringUtil.isEmpty(responseWatchDebugTAG) ? tag : responseWatchDebugTAG;
            Log.i(TAG, msg);
        }
    }

}
