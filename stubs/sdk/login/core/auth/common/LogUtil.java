package sdk.login.core.auth.common;

import android.util.Log;

/** Stand-in for the one-key login SDK's log switch and logger (not served): logs to logcat when enabled. */
public final class LogUtil {
    public static boolean enabled;

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
