package app.chat.core.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the stored JSON of deleted conversations (session id to sort timestamp).
 */
public class SettingsClient {

    /**
     * An empty or unreadable text gives an empty map.
     */
    public static Map<String, Long> parseTimestamps(String json) {
        Map<String, Long> timestamps = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                timestamps.put(key, object.getLong(key));
            }
        } catch (Exception e) {
        }
        return timestamps;
    }
}
