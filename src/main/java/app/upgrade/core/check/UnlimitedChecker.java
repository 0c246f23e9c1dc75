package app.upgrade.core.check;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.weltetia.sdk.jdupgrade.RemindType;
import com.weltetia.sdk.jdupgrade.UpgradeType;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

import app.upgrade.DownloadListener;
import app.upgrade.RemindDialog;
import app.upgrade.UpgradeConfig;
import app.upgrade.core.AppCore;
import app.upgrade.core.UpgradeChecker;
import app.upgrade.core.model.ActivityRegistry;

/**
 * Checks for a new version and shows the reminder as often as asked: asks the upgrade service (UpgradeChecker), and
 * when its release is newer than the app, shows the config's reminder dialog over the resumed activity; a confirmed
 * reminder downloads the release's package into the config's save path (the app's cache when none is set).
 */
public class UnlimitedChecker {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final boolean unlimited;

    public UnlimitedChecker(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void checkAndPop(DownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (ActivityRegistry.instance.isShowing()) {
            // A reminder is already on screen: nothing new to pop.
            listener.onCheckResult(true);
            return;
        }
        new Thread(() -> {
            try {
                JSONObject release = UpgradeChecker.newerRelease();
                MAIN.post(() -> {
                    if (release == null) {
                        listener.onMessage("0", "no new version");
                    } else {
                        pop(release, listener);
                    }
                });
            } catch (Exception e) {
                MAIN.post(() -> listener.onError(false, "", e));
            }
        }, "upgrade-unlimited-check").start();
    }

    private void pop(JSONObject release, DownloadListener listener) {
        UpgradeConfig config = AppCore.getConfig();
        Activity activity = AppCore.getResumedActivity();
        RemindDialog remind = config.createRemindDialog();
        if (activity == null || remind == null) {
            listener.onMessage("0", "no screen to remind on");
            return;
        }
        boolean force = release.optBoolean("force");
        UpgradeType type = force ? UpgradeType.FORCE : UpgradeType.NORMAL;
        ActivityRegistry registry = ActivityRegistry.instance;
        registry.setRemind(RemindType.DOWNLOAD_REMIND, release.optJSONObject("remind"), release, force,
                config.isSilentMode(), release.optString("tag"));
        remind.init();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(remind.createView(activity));
        dialog.setCancelable(config.isCancelable() && !force);
        dialog.setOnDismissListener(d -> {
            registry.setShowing(false);
            remind.onDestroy();
        });
        registry.setNext(() -> {
            dialog.dismiss();
            listener.onUpgradeNeeded(RemindType.DOWNLOAD_REMIND, type);
            download(release, listener);
        });
        remind.setDialogVisible(true);
        dialog.show();
        remind.onResume();
        listener.onRemind(RemindType.DOWNLOAD_REMIND, type);
    }

    private void download(JSONObject release, DownloadListener listener) {
        UpgradeConfig config = AppCore.getConfig();
        File dir = config.savePath != null ? new File(config.savePath) : AppCore.getApplication().getCacheDir();
        File apk = new File(dir, "upgrade-" + release.optString("version") + ".apk");
        listener.onDownloadStart(false);
        listener.onMessage("9", "downloading");
        new Thread(() -> {
            try {
                byte[] bytes = UpgradeChecker.read(UpgradeChecker.open(new URL(release.optString("url"))));
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(apk)) {
                    out.write(bytes);
                }
                // The download is done (not cancelled).
                MAIN.post(() -> listener.onCheckResult(false));
            } catch (Exception e) {
                MAIN.post(() -> listener.onError(false, release.optString("versionCode"), e));
            }
        }, "upgrade-download").start();
    }
}
