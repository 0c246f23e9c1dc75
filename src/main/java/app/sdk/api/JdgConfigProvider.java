package app.sdk.api;

import java.util.Map;

/**
 * Supplies string key-value settings for the guard.
 */
public interface JdgConfigProvider {

    /**
     * Provide configuration for secure guard.
     *
     * @return configuration map
     */
    public Map<String, String> getJDGConfigs();
}
