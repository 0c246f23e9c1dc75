package app.util3;

import android.util.Log;

/**
 * Text of a throwable for logs and reports.
 */
public final class FontResolver {

    private FontResolver() {
    }

    /** The full stack trace, or "" for null. */
    public static String stackTraceOf(Throwable throwable) {
        return throwable == null ? "" : Log.getStackTraceString(throwable);
    }

    public static String getStackTraceString(Throwable throwable) {
        return stackTraceOf(throwable);
    }

    public static String toStackTrace(Throwable throwable) {
        return stackTraceOf(throwable);
    }

    public static String format(Throwable throwable) {
        return stackTraceOf(throwable);
    }

    /** The message, or the class name when there is none; "" for null. */
    public static String messageOf(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String message = throwable.getMessage();
        return message != null ? message : throwable.getClass().getName();
    }
}
