/*
 * Reads route tuning values from remote config: an integer switch, plus four numbers from a JSON
 * object stored under a single key. Each getter reparses that JSON string on every call. optDouble
 * and optLong fall back to a fixed default whenever the object or the key is missing.
 */
package lanvero.tracking;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.util3.RemoteConfig;

import org.jetbrains.annotations.Nullable;

public final class RouteConfig {
    public static final RouteConfig INSTANCE = new RouteConfig();

    public final boolean isNewRouteEnabled() {
        // The switch defaults to 1, so the new route counts as enabled unless config holds some
        // other value.
        return RemoteConfig.configReader.getInt("a_king_route_v2_enable_new", 1) == 1;
    }

    public final double getAccuracyThresholdMeters() {
        return optDouble(getConfig(), "accuracyThresholdMeters", 200.0);
    }

    public final double getHysteresisMeters() {
        return optDouble(getConfig(), "hysteresisMeters", 20.0);
    }

    public final long getCooldownMs() {
        return optLong(getConfig(), "cooldownMs", 10_000L);
    }

    public final double getMaxDistanceMeters() {
        return optDouble(getConfig(), "maxDistanceMeters", 5000.0);
    }

    public final JSONObject getConfig() {
        // Any parse failure yields null, which the opt helpers treat as missing config and answer
        // with their defaults.
        try {
            return JSON.parseObject(RemoteConfig.configReader.getString("a_king_route_v2_config", ""));
        } catch (Throwable ignored) {
            return null;
        }
    }

    // Falls back to the default when the key is missing or not positive
    public final double optDouble(@Nullable JSONObject json, String key, double defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        Double value = json.getDouble(key);
        // Example: a hysteresisMeters of 0 or -5 gives the default 20.0, while 35 is used as is.
        return value != null && value > 0 ? value : defaultValue;
    }

    public final long optLong(@Nullable JSONObject json, String key, long defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        Long value = json.getLong(key);
        return value != null && value > 0 ? value : defaultValue;
    }
}
