/*
 * Keeps one shared map from one URL string to another, reached through INSTANCE and capped at 50
 * entries. Both get and put lock on the LruCache object itself, so concurrent callers see whole
 * entries, and nulls are filtered out before the lock is taken.
 */
package app.h5.preload;

import android.util.LruCache;

/**
 * URL缓存
 * 
 * <p>使用LRU策略管理
 */
public final class PageUrlCache {
    
    public static final PageUrlCache INSTANCE = new PageUrlCache();
    
    /** LRU缓存，最大容量50 */
    public final LruCache<String, String> cache = new LruCache<>(50);
    
    /**
     * 获取单例实例
     */
    public static PageUrlCache getInstance() {
        return INSTANCE;
    }
    
    /**
     * 根据key获取缓存的URL
     * 
     * @param nativeUrl 缓存key
     * @return 缓存的URL，如果未缓存或key为null返回null
     */
    public String get(String nativeUrl) {
        // A null key returns null at once, because LruCache throws NullPointerException on a null
        // key.
        if (nativeUrl == null) {
            return null;
        }
        synchronized (cache) {
            return cache.get(nativeUrl);
        }
    }
    
    /**
     * 缓存URL映射，key或value为null时忽略
     * 
     * @param nativeUrl 缓存key
     * @param h5Url 缓存的URL
     */
    public void put(String nativeUrl, String h5Url) {
        // Nulls are dropped silently for the same reason. Once 50 keys are held, each new key
        // evicts the least recently used one.
        if (nativeUrl == null || h5Url == null) {
            return;
        }
        synchronized (cache) {
            cache.put(nativeUrl, h5Url);
        }
    }

}
