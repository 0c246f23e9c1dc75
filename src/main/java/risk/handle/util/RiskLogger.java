/*
 * Holds one master switch and four per-level static switches. setEnabled sets all five together,
 * and each log method checks the switch for its own level.
 */
package risk.handle.util;

public class RiskLogger {

    public static boolean enabled;

    public static boolean enabledDebug;

    public static boolean enabledInfo;

    public static boolean enabledWarn;

    public static boolean enabledError;

    /**
     * The level flags are public, so they can be changed one by one afterwards, and a later call
     * to setEnabled overwrites them all.
     */
    public static void setEnabled(boolean enabled) {
        RiskLogger.enabled = enabled;
        enabledDebug = enabled;
        enabledInfo = enabled;
        enabledWarn = enabled;
        enabledError = enabled;
    }

    public static void logDebug(String prefix, String msg) {
        if (enabledDebug) {
        }
    }

    public static void logDebugThrowable(String prefix, String msg, Throwable throwable) {
        if (enabledDebug) {
        }
    }

    public static void logDebugCause(String msg, Throwable throwable) {
        if (enabledDebug) {
        }
    }

    public static void logError(String prefix, String msg) {
        if (enabledError) {
        }
    }

    public static void logErrorThrowable(String prefix, String msg, Throwable throwable) {
        if (enabledError) {
        }
    }

    public static void logErrorCause(String msg, Throwable throwable) {
        if (enabledError) {
        }
    }
}
