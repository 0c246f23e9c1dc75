package eva.config.remote;

import android.text.TextUtils;

import app.sdk.api.VersionInfo;
import eva.sync.EventConfigStore;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Supplies the launch id as a version name: the server-sent id once set, otherwise a random id
 * made at construction; the version code is 1 only after a server id arrives.
 */
public class LaunchIdConfig implements VersionInfo, ConfigHandler {

    public String defaultId;
    public String launchId;
    public final AtomicBoolean launchIdSet = new AtomicBoolean(false);

    public LaunchIdConfig() {
        if (TextUtils.isEmpty(defaultId)) {
            defaultId = createRandomId();
        }
    }

    @Override
    public String getName() {
        if (launchIdSet.get()) {
            return launchId;
        } else {
            return defaultId;
        }
    }

    @Override
    public int getVersionCode() {
        return launchIdSet.get() ? 1 : 0;
    }

    public void parseConfig(JSONObject config, boolean forceLoad) {
        String newId = config.optString("launchid");
        // Skips an absent key, an empty value and the literal text "null", keeping any earlier id.
        if (!TextUtils.isEmpty(newId) && !"null".equals(newId)) {
            launchId = newId;
            launchIdSet.set(true);
        }
    }

    public void reportUpdateTime() {
        EventConfigStore.getInstance().putLong("eva_conf_lid_update_l_ts", System.currentTimeMillis());
    }

    public final String createRandomId() {
        return UUID.randomUUID().toString().toUpperCase();
    }
}
