/*
 * Thin wrapper that reads and writes booleans, ints and strings in one private SharedPreferences
 * file. Each write is committed with apply, and every instance opens the same file, so all
 * instances share one store.
 */
package com.velvafen.config.data

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsManager
/**
 * Create manager for SharedPreferences operations.
 */
private constructor(context: Context) {
    private val preferences: SharedPreferences

    init {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int {
        return preferences.getInt(key, defValue)
    }

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String, defValue: String): String? {
        return preferences.getString(key, defValue)
    }

    companion object {
        /**
         * File name shared by all instances; renaming it leaves values already stored under the
         * old name unread.
         */
        private const val PREFERENCES = "sPrefs"

        /**
         * Builds a new manager on every call rather than caching one.
         */
        @Synchronized
        fun newInstance(context: Context): SharedPrefsManager {
            return SharedPrefsManager(context)
        }
    }
}
