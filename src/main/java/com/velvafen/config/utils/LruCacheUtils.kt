package com.velvafen.config.utils

import android.util.LruCache

/**
 * In-memory cache of config values keyed by their encrypted name. A key can also carry the
 * "use default" tag: it is known to have no stored value, so reads return the caller's default
 * without a database lookup until a value is added for it.
 */
class LruCacheUtils(maxSize: Int = 200) {

    private val cache = LruCache<String, String>(maxSize)

    @Synchronized
    fun addToMemory(key: String?, value: String?) {
        if (key == null || value == null) return
        cache.put(key, value)
    }

    @Synchronized
    fun getFromMemory(key: String?): String? {
        if (key == null) return null
        val value = cache.get(key)
        return if (value == DEFAULT_VALUE_TAG) null else value
    }

    @Synchronized
    fun removeMemory(key: String?) {
        if (key == null) return
        cache.remove(key)
    }

    @Synchronized
    fun addDefaultValueTagToMemory(key: String?) {
        if (key == null) return
        cache.put(key, DEFAULT_VALUE_TAG)
    }

    @Synchronized
    fun isUseDefaultValueTag(key: String?): Boolean {
        if (key == null) return false
        return cache.get(key) == DEFAULT_VALUE_TAG
    }

    companion object {
        private const val DEFAULT_VALUE_TAG = "\u0000use_default_value\u0000"
    }
}
