package com.velvafen.mobile.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.pelbeza.commons.tools.Container;

import app.util3.SharedPrefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The older version's key-value store over one SharedPreferences file: the "default" file, the
 * file named after the package, or a file of the caller's own name.
 */
public class SharedPreferencesHelper {
    private static final Map<String, SharedPreferencesHelper> instances = new HashMap<>();

    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static synchronized SharedPreferencesHelper instance(Context context, String name) {
        SharedPreferencesHelper helper = instances.get(name);
        if (helper == null) {
            helper = new SharedPreferencesHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, name);
            instances.put(name, helper);
        }
        return helper;
    }

    public static SharedPreferencesHelper getDefaultInstance() {
        return instance(Container.getContext(), "default");
    }

    public static SharedPreferencesHelper getPackageNameInstance() {
        return getInstance(Container.getContext());
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        return instance(context, context.getPackageName());
    }

    public static SharedPreferencesHelper getCustomInstance(String name) {
        return instance(Container.getContext(), name);
    }

    public SharedPreferences getPreference() {
        return preferences;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public int getInteger(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void removeByKey(String key) {
        preferences.edit().remove(key).apply();
    }

    /** Stores a Serializable object as Base64 of its serialized form. */
    public void putObject(String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns null when nothing, or nothing readable, is stored under the key. */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key) {
        String data = preferences.getString(key, null);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            try {
                return (T) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The guide of this order and step still shows until ActivityBanner records it closed (KeyValueCache). */
    public boolean needShownGuide(long orderId, String action) {
        return SharedPrefs.getDefaultInstance().getGuideShown(orderId, action);
    }
}
