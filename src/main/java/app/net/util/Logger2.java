/*
 * Holds the global enabled switch callers check before logging; both log methods have empty
 * bodies, so nothing is written.
 */
package app.net.util;

/**
 * 日志类
 */
public class Logger2 {

    public static boolean enabled = false;

    public static void logInfo(String logInfoTag, String info) {
        if (enabled) {
        }
    }

    public static void logError(String logErrorTag, String error) {
        if (enabled) {
        }
    }
}
