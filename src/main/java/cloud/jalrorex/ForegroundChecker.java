/*
 * Single query that ForegroundGuard calls to learn whether the app is in the foreground.
 */
package cloud.jalrorex;

public interface ForegroundChecker {
    boolean isAppForeground();
}
