/*
 * Process-wide LRU cache from String keys to Boolean flags, holding at most 100 entries.
 */
package app.im.init;

import android.util.LruCache;

public final class ImCache {
    public static final LruCache<String, Boolean> cache = new LruCache<>(100);

    public static final LruCache<String, Boolean> getCache() {
        return cache;
    }
}
