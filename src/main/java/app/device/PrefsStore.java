/*
 * Wraps one private SharedPreferences file with typed getters and setters that fall back to
 * defaults and ignore writes when no context was available at construction.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import shield.guard.sdk.core.config.ConfigManager;

public class PrefsStore {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * The context is read only once, so a store built before the configuration manager has a
     * context stays inert for its whole lifetime.
     */
    public PrefsStore() {
        Context ctx = ConfigManager.getContext();
        if (ctx != null) {
            prefs = ctx.getSharedPreferences("jdgeva", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public long getLong(String key, long def) {
        if (prefs != null) {
            return prefs.getLong(key, def);
        }
        return def;
    }

    public void putLong(String key, long value) {
        if (editor != null) {
            editor.putLong(key, value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate read sees the new value.
            editor.apply();
        }
    }

    public void putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public String getString(String key, String def) {
        if (prefs != null) {
            return prefs.getString(key, def);
        }
        return def;
    }

    public boolean getBoolean(String key, boolean def) {
        if (prefs != null) {
            return prefs.getBoolean(key, def);
        }
        return def;
    }

    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }
}
