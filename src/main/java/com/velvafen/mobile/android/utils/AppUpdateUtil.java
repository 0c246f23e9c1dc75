package com.velvafen.mobile.android.utils;

import android.app.Activity;

import app.task.callback.UpgradeManager;
import app.upgrade.UpgradeCallback;
import app.upgrade.UpgradeSdk;

/**
 * The older screens' version check, through the app's upgrade SDK (set up at start with the app and
 * the courier, so the user id and app name given here are not sent again): a newer version brings
 * up the upgrade prompt; otherwise, when asked to, the callback hears that this is the latest.
 */
public class AppUpdateUtil {

    public interface VersionCallback {
        void onLatest();
    }

    public static void checkUpdate(Activity activity, int userId, String appName, final boolean showLatest,
                                   final VersionCallback callback) {
        UpgradeSdk.checkNewVersion(new UpgradeCallback() {
            @Override
            public void onResult(boolean hasNewVersion, String resultInfo, String method) {
                if (hasNewVersion) {
                    UpgradeManager.checkUpdate(false);
                } else if (showLatest && callback != null) {
                    callback.onLatest();
                }
            }
        });
    }
}
