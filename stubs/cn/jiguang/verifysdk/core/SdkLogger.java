// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): its step log (to logcat while on).
package cn.jiguang.verifysdk.core;

import android.util.Log;

public class SdkLogger {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(int step, String msg) {
        if (enabled) {
            Log.i("JVerify", step + " " + msg);
        }
    }
}
