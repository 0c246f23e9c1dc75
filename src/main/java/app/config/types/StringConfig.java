/*
 * Text config read from DDAConfigManager by key.
 */
package app.config.types;

import com.velvafen.mobile.configs.DDAConfigManager;

import org.jetbrains.annotations.NotNull;

public final class StringConfig extends ConfigWatcher<String> {
    public StringConfig(@NotNull String configKey, @NotNull String defaultValue) {
        super(configKey, defaultValue);
    }

    @NotNull
    public String getCurrentValue() {
        String configValue = DDAConfigManager.INSTANCE.getConfigValue(getConfigKey(), null);
        // Only a null result falls back to the default; an empty string from the manager is
        // returned as it is.
        if (configValue == null) {
            return getValue();
        }
        return configValue;
    }
}
