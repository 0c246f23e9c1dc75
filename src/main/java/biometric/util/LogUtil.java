/*
 * Offers logging methods whose bodies are empty, so calls to them have no effect.
 */
package biometric.util;

public class LogUtil {

    public static void logInfo(String str) {
    }

    public static void logWithTag(String TAG, String str) {
    }


    public static void logException(Throwable e) {
    }

    public static void logError(String str) {
    }
}
