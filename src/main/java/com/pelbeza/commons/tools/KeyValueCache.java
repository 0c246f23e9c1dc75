package com.pelbeza.commons.tools;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util3.SharedPrefs;

/**
 * The older screens' key-value store: a preferences file of {@link SharedPrefs}. Plain values keep their
 * own type; any other value (a list of scanned items, photo urls) is stored serialized and read back as
 * the object.
 */
public class KeyValueCache {

    private final SharedPrefs prefs;

    protected KeyValueCache(SharedPrefs prefs) {
        this.prefs = prefs;
    }

    public static KeyValueCache getInstance() {
        return new KeyValueCache(SharedPrefs.getDefaultInstance());
    }

    public static KeyValueCache getDefault() {
        return getInstance();
    }

    public static KeyValueCache getCurrent() {
        return getInstance();
    }

    public static KeyValueCache getAppCache() {
        return getInstance();
    }

    public static KeyValueCache getCommonInstance() {
        return getInstance();
    }

    public static KeyValueCache getUserCache() {
        return getInstance();
    }

    public static KeyValueCache heartbeatCache() {
        return open("heartbeat");
    }

    public static KeyValueCache locationCache() {
        return open("location");
    }

    /** The named file; an empty name is the default one. */
    public static KeyValueCache open(String name) {
        return TextUtils.isEmpty(name) ? getInstance() : new KeyValueCache(SharedPrefs.getInstance(name));
    }

    public SharedPreferences getPreferences() {
        return prefs.getSharedPreferences();
    }

    public SharedPreferences getSharedPreferences() {
        return prefs.getSharedPreferences();
    }

    public SharedPreferences sharedPreferences() {
        return prefs.getSharedPreferences();
    }

    public String getString(String key) {
        return prefs.getString(key);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public <T> T getObject(String key) {
        return prefs.getObject(key);
    }

    /** A stored object, or else the plain value kept under the key. */
    public Object get(String key) {
        Object raw = prefs.get(key);
        if (!(raw instanceof String)) {
            return raw;
        }
        try {
            Object value = prefs.getObject(key);
            return value != null ? value : raw;
        } catch (RuntimeException notSerialized) {
            return raw;
        }
    }

    public void put(String key, Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Integer
                || value instanceof Long || value instanceof Float) {
            prefs.put(key, value);
        } else {
            prefs.putObject(key, value);
        }
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
    }

    public void saveString(String key, String value) {
        prefs.saveString(key, value);
    }

    public void putInt(String key, int value) {
        prefs.putInt(key, value);
    }

    public void putLong(String key, long value) {
        prefs.putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    public void putObject(String key, Object value) {
        prefs.putObject(key, value);
    }

    public void remove(String key) {
        prefs.remove(key);
    }

    /** The guide of this order and step is not shown again. */
    public void recordGuideClosed(long orderId, String action) {
        prefs.resetGuide(orderId, action);
    }
}
