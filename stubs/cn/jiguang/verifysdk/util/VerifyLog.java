// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): its log, to logcat.
package cn.jiguang.verifysdk.util;

import android.util.Log;

public class VerifyLog {
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
