package com.velvafen.mobile.android.common.cache;

import com.pelbeza.commons.tools.KeyValueCache;

/**
 * The per-courier caches of the older screens: the heartbeat cache and the cached work mode. A
 * logout clears them so the next courier starts without the last one's values.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        KeyValueCache.heartbeatCache().getSharedPreferences().edit().clear().apply();
        KeyValueCache.getInstance().remove("work_mode");
    }
}
