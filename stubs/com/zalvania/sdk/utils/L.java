// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): its log, to logcat.
package com.zalvania.sdk.utils;

import android.util.Log;

public class L {
    public static void e(String msg) {
        Log.e("BrightBeacon", msg);
    }

    public static void w(String msg) {
        Log.w("BrightBeacon", msg);
    }
}
