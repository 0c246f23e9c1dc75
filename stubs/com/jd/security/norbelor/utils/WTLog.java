/**
 * Stand-in for the guard (device security) SDK's logger, which no registry serves: only the members
 * norbelor.util.JdgLog calls, written to the Android log (a: debug, b: error).
 */
package com.jd.security.norbelor.utils;

import android.util.Log;

public class WTLog {

    public static void a(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
