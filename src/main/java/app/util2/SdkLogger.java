/*
 * Forwards tagged log calls to one shared LightLogger, and only while debugEnabled is set.
 */
package app.util2;

import k.o.b.log.LightLogger;

public class SdkLogger {

    /**
     * Starts disabled; setDebugEnabled switches it on.
     */
    public static final LightLogger logger = new LightLogger(false).setTag("AppUpgradeTag");
    public static boolean debugEnabled;

    /**
     * Each level is written one step higher: verbose as warn, info as debug, and warning as error.
     */
    public static void logVerbose(String description, String info) {
        if (debugEnabled) {
            logger.warnWithTag(description, info);
        }
    }

    public static void logInfo(String description, String info) {
        if (debugEnabled) {
            logger.debugWithTag(description, info);
        }
    }

    public static void logWarning(String info, String descriptionCode) {
        if (debugEnabled) {
            logger.errorWithTag(info, descriptionCode);
        }
    }

    public static void logError(String desription,Throwable throwable) {
        if (debugEnabled) {
            logger.errorWithTagAndThrowable(desription,"",throwable);
        }
    }

    /**
     * Updates both this gate and the logger's own switch so they stay in step.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        SdkLogger.debugEnabled = debugEnabled;
        logger.setEnabled(debugEnabled);
    }
}
