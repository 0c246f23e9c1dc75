/*
 * Single refresh hook. The nested static helper ignores its argument and does nothing.
 */
package app.config.api;

public interface ConfigRefreshable {
    final class RefreshableDefaults {

        public static void refresh(ConfigRefreshable configRefreshable) {
        }
    }
    void refresh();
}
