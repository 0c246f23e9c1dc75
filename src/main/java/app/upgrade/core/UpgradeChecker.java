package app.upgrade.core;

import app.upgrade.UpgradeCallback;
import app.upgrade.UpgradeConfig;

/**
 * One manual version check. The upgrade service this SDK talks to is not part of this build, so
 * no newer version is ever found: the callback gets one result with success false.
 */
public class UpgradeChecker {

    private final UpgradeCallback callback;

    public UpgradeChecker(UpgradeCallback callback) {
        this.callback = callback;
    }

    public void check() {
        if (callback == null) {
            return;
        }
        UpgradeConfig config = AppCore.getConfig();
        if (config != null && config.getFlags() != null && !config.getFlags().isCheckEnabled()) {
            callback.onResult(false, "check disabled", "");
            return;
        }
        callback.onResult(false, "no upgrade service", "");
    }
}
