package eva.config.remote;

import eva.sync.EventConfigStore;

import org.json.JSONObject;

/**
 * Same version and rollBack logic as the event version check, applied to the script policy version
 * "pver".
 */
public class ScriptConfig implements ConfigHandler {
    public boolean updateNeeded = false;
    public boolean updated = false;
    public int version = 0;

    public void parseConfig(JSONObject config, boolean forceLoad) {
        int localVersion = EventConfigStore.getInstance().getVersion("event_config_script_", 0);
        if (config.has("pver")) {
            version = config.optInt("pver");
            if (localVersion == 0 || localVersion != version) {
                updateNeeded = true;
            }
        }
        // A rollBack "pver" equal to the local version only rewrites the stored version, with no
        // reload.
        if (version != localVersion && config.has("rollBack")) {
            JSONObject rollBack = config.optJSONObject("rollBack");
            if (rollBack != null && rollBack.has("pver")) {
                int localRevision = rollBack.optInt("pver", 0);
                if (localRevision == localVersion) {
                    updateNeeded = false;
                    EventConfigStore.getInstance().changeVersion("event_config_script_", version);
                } else {
                    updateNeeded = true;
                }
            }
        }
    }

    public void commit() {
        if (updateNeeded) {
            updateNeeded = false;
            updated = true;
        } else {
            updated = false;
        }
    }
}
