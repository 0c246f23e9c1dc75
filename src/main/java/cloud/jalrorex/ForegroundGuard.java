/*
 * Answers background checks through an optional pluggable checker, and reports readiness once
 * initialization has succeeded.
 */
package cloud.jalrorex;

public class ForegroundGuard {
    public static ForegroundChecker foregroundChecker;
    /**
     * With no checker set, the app counts as foreground.
     */
    public static boolean isAppBackground() {
        return foregroundChecker != null && !foregroundChecker.isAppForeground();
    }
    public static void notifyIfReady() {
        if (!CloudControl.isInitialized()) {
            return;
        }

        NoopTracker.report(0);
    }
}
