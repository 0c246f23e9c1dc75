package com.weltetia.wireless.libs.jdexsdk.log;

import android.util.Log;

/**
 * Stand-in for the exception-report SDK's logger (not served): Android's log.
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
