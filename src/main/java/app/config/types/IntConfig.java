/*
 * Holds an int config key and default, boxed into Integer for the shared watcher base.
 */
package app.config.types;

import org.jetbrains.annotations.NotNull;

public final class IntConfig extends ConfigWatcher<Integer> {
    public IntConfig(@NotNull String configKey, int defaultValue) {
        super(configKey, defaultValue);
    }
}
