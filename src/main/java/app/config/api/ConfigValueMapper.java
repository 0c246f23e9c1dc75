/*
 * Rewrites config keys and values before use.
 */
package app.config.api;

import org.jetbrains.annotations.NotNull;

public interface ConfigValueMapper {
    @NotNull
    String transformKey(@NotNull String key);

    @NotNull
    String transformValue(@NotNull String value);

    /**
     * Both helpers are the identity: they ignore the mapper argument and return the key or value
     * exactly as given.
     */
    final class DefaultMapper {

        @NotNull
        public static String transformKey(ConfigValueMapper mapper, @NotNull String key) {
            return key;
        }

        @NotNull
        public static String transformValue(ConfigValueMapper mapper, @NotNull String value) {
            return value;
        }
    }
}
