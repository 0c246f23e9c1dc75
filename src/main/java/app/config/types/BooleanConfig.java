/*
 * Boolean switch read from DDAConfigManager by key. A missing value falls back to the value given
 * at construction.
 */
package app.config.types;

import com.velvafen.mobile.configs.DDAConfigManager;

import org.jetbrains.annotations.NotNull;

public final class BooleanConfig extends ConfigWatcher<Boolean> {
    public BooleanConfig(@NotNull String configKey, boolean defaultValue) {
        super(configKey, defaultValue);
    }

    // "1" and "0" override the default; any other value falls back to it.
    @NotNull
    public Boolean getCurrentValue() {
        String value = DDAConfigManager.INSTANCE.getConfigValue(getConfigKey(), null);
        if (value == null) {
            return getValue();
        }
        String type = value;
        // A one-character string hashes to its char code: '0' gives 48 and '1' gives 49. The
        // equals check still runs because other strings can share those hashes. For example, "10"
        // hashes to 1567 and reaches the fallback.
        switch (type.hashCode()) {
            case 48:
                if (type.equals("0")) {
                    return false;
                }
                break;
            case 49:
                if (type.equals("1")) {
                    return true;
                }
                break;
        }
        return getValue();
    }
}
