package eva.config.remote;

import eva.sync.EventConfigStore;

import org.json.JSONObject;

/**
 * Compares the server's event config version with the stored one and decides whether the event
 * config must be reloaded; commit() turns a pending update into the updated flag.
 */
public class EventVersionConfig implements ConfigHandler {
    public boolean updateNeeded = false;
    public boolean updated = false;
    public int version = 0;

    public void parseConfig(JSONObject config, boolean forceLoad) {
        int localVersion = EventConfigStore.getInstance().getVersion("event_config_event_", 0);
        if (config.has("ever")) {
            version = config.optInt("ever");
            if (localVersion == 0 || localVersion != version) {
                updateNeeded = true;
            }
        }
        // A rollBack entry whose version equals the local one means the device already holds the
        // target, so only the stored version number is moved.
        if (version != localVersion && config.has("rollBack")) {
            JSONObject rollBack = config.optJSONObject("rollBack");
            if (rollBack != null && rollBack.has("ever")) {
                int localRevision = rollBack.optInt("ever", 0);
                if (localRevision == localVersion) {
                    updateNeeded = false;
                    EventConfigStore.getInstance().changeVersion("event_config_event_", version);
                } else {
                    updateNeeded = true;
                }
            }
        }
    }

    /**
     * Consumes the pending flag once, so a second commit without a new parse reports no update.
     */
    public void commit() {
        if (updateNeeded) {
            updated = true;
            updateNeeded = false;
        } else {
            updated = false;
        }
    }
}
