package app.upgrade.core;

import android.app.Application;

import app.upgrade.UpgradeConfig;
import app.upgrade.UpgradeInfo;

/**
 * Holds what UpgradeSdk.init was given.
 */
public final class AppCore {

    private static Application application;
    private static UpgradeConfig config;
    private static UpgradeInfo info;

    private AppCore() {
    }

    public static synchronized void init(Application app, UpgradeConfig upgradeConfig, UpgradeInfo upgradeInfo) {
        application = app;
        config = upgradeConfig;
        info = upgradeInfo;
    }

    /**
     * Initialized once init got an application and a valid config (non-empty name and key).
     */
    public static synchronized boolean isInitialized() {
        return application != null && config != null && config.isConfigValid();
    }

    public static synchronized Application getApplication() {
        return application;
    }

    public static synchronized UpgradeConfig getConfig() {
        return config;
    }

    public static synchronized UpgradeInfo getInfo() {
        return info;
    }
}
