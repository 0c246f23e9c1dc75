package app.sdk.api;

import java.util.Map;

/**
 * Configuration provider for EVA data collection.
 */
public interface EvaConfigProvider {

    /**
     * Retrieve EVA configuration parameters.
     *
     * @return Config key-value map
     */
    public Map<String, String> getEvaConfigs();
}
