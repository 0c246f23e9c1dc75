package com.weltetia.wireless.jdsdk.perfmonitor.utils;

import com.weltetia.wireless.libs.jdperformancesdk.config.CallbackRegistry;

/** Stand-in for the performance-monitor SDK (its disk scan is copied in src/main/java/com/weltetia), which no registry serves: a mobile-config value through the config provider that the performance SDK was handed. */
public final class ConfigReader {
    public static String read(String space, String config, String key, String defaultValue) {
        try {
            if (CallbackRegistry.perMobileConfig != null) {
                return CallbackRegistry.perMobileConfig.getConfig(space, config, key, defaultValue);
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }
}
