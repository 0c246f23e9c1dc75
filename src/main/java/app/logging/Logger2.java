package app.logging;

import android.util.Log;

/**
 * Logs caught problems that the app wants on record (a tag and a message, or the exception), and the chat's
 * debug lines.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void logMessage(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logException(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void report(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static boolean isDebug() {
        return Log.isLoggable("Logger2", Log.DEBUG);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
