/*
 * Keeps config strings in a private SharedPreferences file, one entry per key, stored under
 * "config_" plus the key. The load key comes from keyProvider on every call. A blank key loads an
 * empty pair and skips saving.
 */
package com.velvafen.mobile.configs.implement

import android.content.Context
import android.content.SharedPreferences
import app.config.api.LocalConfigSource
import app.config.api.LocalConfigSource.LocalConfigInfo
import app.util3.AppContextHolder

class LocalConfigLoaderSpImpl(
    private val keyProvider: () -> String,
    private val prefsName: String = "dda_config_sp"
) : LocalConfigSource {

    /**
     * Lazy, so the app context is first looked up on first use, not at construction.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        AppContextHolder.instance.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    override suspend fun loadLocalConfig(): LocalConfigInfo {
        val key = keyProvider()
        if (key.isBlank()) return LocalConfigInfo("", "")
        
        val configKey = "config_$key"
        val config = sharedPreferences.getString(configKey, "")?:""
        return LocalConfigInfo(
            userId = key,
            config = config
        )
    }

    override suspend fun saveLocalConfig(versionKey: String, config: String) {
        if (versionKey.isBlank()) return

        val configKey = "config_$versionKey"
        // apply updates the in-memory map at once and writes to disk in the background.
        sharedPreferences.edit()
            .putString(configKey, config)
            .apply()
    }

    companion object
}
