package app.upgrade.core;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

import app.common.permission.ActivityResumeCallback;
import app.upgrade.UpgradeConfig;
import app.upgrade.UpgradeInfo;

/**
 * Holds what UpgradeSdk.init was given.
 */
public final class AppCore {

    private static Application application;
    private static UpgradeConfig config;
    private static UpgradeInfo info;
    /** The activity last resumed, over which a reminder shows. */
    private static WeakReference<Activity> resumed = new WeakReference<>(null);

    private AppCore() {
    }

    public static synchronized void init(Application app, UpgradeConfig upgradeConfig, UpgradeInfo upgradeInfo) {
        application = app;
        config = upgradeConfig;
        info = upgradeInfo;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new ActivityResumeCallback() {
                @Override
                public void onActivityResumed(Activity activity) {
                    resumed = new WeakReference<>(activity);
                }
            });
        }
    }

    /** The activity last resumed, or null once it is gone or finishing. */
    public static Activity getResumedActivity() {
        Activity activity = resumed.get();
        return activity == null || activity.isFinishing() ? null : activity;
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
