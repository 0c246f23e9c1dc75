/*
 * Static entry points. init hands the application, config and app info to AppCore. Both checks
 * refuse to run until AppCore reports it is initialized, and report the refusal through the given
 * callback if one is passed.
 */
package app.upgrade;

import android.app.Application;

import app.upgrade.core.AppCore;
import app.upgrade.core.UpgradeChecker;
import app.upgrade.core.check.UnlimitedChecker;
import app.util2.SdkLogger;

public class UpgradeSdk {

    public static void init(Application application, UpgradeConfig upgradeConfig, UpgradeInfo upgradeInfo) {
        AppCore.init(application, upgradeConfig, upgradeInfo);
    }

    /**
     * 手动触发版本检测。
     *
     * @param upgradeCallback 检测结果回调。
     */
    public static void checkNewVersion(UpgradeCallback upgradeCallback) {
        if (!AppCore.isInitialized()) {
            SdkLogger.logWarning("init", "hasNewVersion not init yet, call init first");
            if (upgradeCallback != null) {
                upgradeCallback.onResult(false, "hasNewVersion not init yet, call init first", "");
            }
            return;
        }
        // A new checker is created for every manual check, so no state carries over between calls.
        new UpgradeChecker(upgradeCallback).check();
    }

    /**
     * Created lazily on the first initialized popUnlimited call and reused afterwards.
     */
    public static UnlimitedChecker unlimitedChecker;

    /**
     * 不限次弹窗升级检测
     *
     * @param downloadListener 升级下载回调
     */
    public static void popUnlimited(DownloadListener downloadListener) {
        if (!AppCore.isInitialized()) {
            SdkLogger.logWarning("init", "unlimitedCheckAndPop not init yet, call init first");
            if (downloadListener != null) {
                // Reports the failure twice: first onError with an empty version code, then
                // onMessage with code "0" and the same text.
                downloadListener.onError(false, "", new Exception("unlimitedCheckAndPop not init yet, call init first"));
                downloadListener.onMessage("0", "unlimitedCheckAndPop not init yet, call init first");
            }
            return;
        }
        if (unlimitedChecker == null) {
            unlimitedChecker = new UnlimitedChecker(true);
        }
        unlimitedChecker.checkAndPop(downloadListener);
    }
}
