package app.upgrade.core.check;

import app.upgrade.DownloadListener;
import app.upgrade.core.model.ActivityRegistry;

/**
 * Checks for a new version and shows the reminder as often as asked. The upgrade service is not
 * part of this build, so there is never a version to remind of: the listener is told so.
 */
public class UnlimitedChecker {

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
        listener.onMessage("0", "no new version");
    }
}
