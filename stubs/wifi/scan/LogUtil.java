// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): its log, to logcat; debug and trace output are off.
package wifi.scan;

import android.util.Log;

public class LogUtil {
    public static boolean isDebugEnabled() {
        return false;
    }

    public static boolean isTraceEnabled() {
        return false;
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
