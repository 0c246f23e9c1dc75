package com.velvafen.mobile.android.utils;

import android.app.Activity;

import com.velvafen.mobile.delivery.pojo.ResponseBody;

import app.task.callback.UpgradeManager;
import app.upgrade.UpgradeSdk;
import app.upgrade.core.AppCore;

/**
 * The older screens' upgrade check, through the app's upgrade SDK (set up at start with the app and
 * the courier, so the user id and app name given here are not sent again): a newer version brings
 * up the upgrade prompt; otherwise, when asked to, the callback hears that this is the latest. The
 * check fails, with the SDK's reason, while the SDK is not set up.
 */
public class UpgradeHelper {

    public interface UpgradeCallback {
        void onLatestVersion();

        void onCheckFailed(ResponseBody responseBody);
    }

    public static void checkUpgrade(Activity activity, int userId, String appName, final boolean showLatest,
                                    final UpgradeCallback callback) {
        final boolean ready = AppCore.isInitialized();
        UpgradeSdk.checkNewVersion(new app.upgrade.UpgradeCallback() {
            @Override
            public void onResult(boolean hasNewVersion, String resultInfo, String method) {
                if (hasNewVersion) {
                    UpgradeManager.checkUpdate(false);
                } else if (callback == null) {
                    return;
                } else if (!ready) {
                    callback.onCheckFailed(ResponseBody.failed(resultInfo));
                } else if (showLatest) {
                    callback.onLatestVersion();
                }
            }
        });
    }
}
