/**
 * Stand-in for the guard (device security) SDK's config store, which no registry serves: only the
 * members com.jd.security.norbelor.core.Bridge and the guard SDK's stores and reporters call. Nothing is configured here: no context, no
 * picture name, key, secret or config value (all null).
 */
package shield.guard.sdk.core.config;

import android.content.Context;

public class ConfigManager {

    public static Context getContext() {
        return null;
    }

    public static String getPicName() {
        return null;
    }

    public static String getDeviceKey() {
        return null;
    }

    public static String getAppSecret() {
        return null;
    }

    public static String getConfig(String key) {
        return null;
    }

    /** The guard SDK does not run here, so it always counts as switched off. */
    public static boolean isDisabled() {
        return true;
    }

    private static final java.util.concurrent.ScheduledExecutorService EXECUTOR =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor();

    /** The SDK's worker thread, on which its requests run. */
    public static java.util.concurrent.ScheduledExecutorService getExecutor() {
        return EXECUTOR;
    }

    /** Not ready: the SDK has no native part here. */
    public static boolean isReady() {
        return false;
    }

    /** No alert or dynamic reports are sent (no guard server here). */
    public static boolean isAlertReportEnabled() {
        return false;
    }

    public static boolean isDynReportEnabled() {
        return false;
    }
}
