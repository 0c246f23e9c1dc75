package guard;

import android.content.Context;

import shield.guard.sdk.core.config.ConfigManager;

/**
 * Stand-in for the guard SDK's config entry (not in the first commit, served by no registry). The guard SDK does
 * not run here (see `stubs/shield/guard/sdk/core/config/ConfigManager.java`): no native part, no dynamic rules.
 */
public final class GuardConfigManager {
    public static Context getContext() {
        return ConfigManager.getContext();
    }

    public static String getNativeVersion() {
        return "";
    }

    public static boolean isDynEnabled() {
        return false;
    }
}
