package app.util.config;

import app.util3.RemoteConfig;

/**
 * Remote switches of the pickup flow.
 */
public class ConfigSwitch {

    /** Whether an order's "forbid offline fetch" flag is honoured (on unless the remote config says 0). */
    public static boolean isForbidOfflineFetchEnabled() {
        return RemoteConfig.getInt("a_forbid_offline_fetch_open", 1) == 1;
    }
}
