/*
 * Reads config either as one value for a key, which may be null, or as a key-value map for a key.
 * It also turns such a map into a string, which may be null.
 */
package app.config.api;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigStore {
    @Nullable
    String lookupValue(@NotNull String key);
    @NotNull
    HashMap<String, String> lookupAll(@NotNull String key);
    @Nullable
    String serialize(@NotNull HashMap<String, String> config);
}
