package eva.config.remote;

import eva.sync.EventConfigStore;

import org.json.JSONObject;

/**
 * Forwards the "events" section to the store; a missing key or a non-object value leaves the store
 * untouched.
 */
public class EventConfig implements ConfigHandler {
    public EventConfigStore store = EventConfigStore.getInstance();

    public EventConfig() {}

    public int getVersion() {
        return store.getVersion("event_config_event_", 0);
    }

    public void parseConfig(JSONObject config, boolean forceLoad) {
        if (!config.has("events")) {
            return;
        }
        JSONObject events = config.optJSONObject("events");
        if (events == null) {
            return;
        }

        store.updateFromConfig("event_config_event_", events, forceLoad);
    }

    public void commit() {
        // do nothing
    }
}
