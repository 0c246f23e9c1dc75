package app.evrovia;

import android.util.Log;

/**
 * Stand-in for the AMap navi SDK's crash reporter (renamed in the tree's copies, absent from the served jar):
 * no crash service is reached here, so the throwable is logged with the class and method it came from.
 */
public final class CrashReporter {
    public static void report(Throwable t, String className, String method) {
        Log.e("CrashReporter", className + "." + method, t);
    }
}
