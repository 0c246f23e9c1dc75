/*
 * Keeps the plugin URL, temporary plugin URL and plugin version code in the sp_plugin_xg
 * SharedPrefs store, with a static in-memory copy of each. Getters return the memory copy when it
 * is set and otherwise read the store. Setters write both, so values survive restarts while
 * repeated reads skip the store.
 */
package app.plugin.download;

import app.util3.SharedPrefs;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class PluginPreferences {

    @Nullable
    public static String cachedPluginUrl;

    @Nullable
    public static String cachedTempPluginUrl;

    @Nullable
    public static Integer cachedPluginVersionCode;
    public static final PluginPreferences instance = new PluginPreferences();

    public static final SharedPrefs prefs = SharedPrefs.getInstance("sp_plugin_xg");

    @JvmStatic
    @Nullable
    public static final String getPluginUrl() {
        String str = cachedPluginUrl;
        return str == null ? prefs.getString("pluginUrl") : str;
    }

    @JvmStatic
    public static final int getPluginVersionCode() {
        Integer versionCode = cachedPluginVersionCode;
        // With no cached value and no stored key, the result is the default -1.
        return versionCode != null ? versionCode.intValue() : prefs.getInt("pluginVersionCode", -1);
    }

    @JvmStatic
    @Nullable
    public static final String getTempPluginUrl() {
        String str = cachedTempPluginUrl;
        return str == null ? prefs.getString("tempPluginUrl") : str;
    }

    @JvmStatic
    public static final void setPluginUrl(@Nullable String str) {
        // Setting null also clears the memory copy, so every later read falls back to the store.
        cachedPluginUrl = str;
        prefs.putString("pluginUrl", str);
    }

    @JvmStatic
    public static final void setPluginVersionCode(int i) {
        cachedPluginVersionCode = Integer.valueOf(i);
        prefs.putInt("pluginVersionCode", i);
    }

    @JvmStatic
    public static final void setTempPluginUrl(@Nullable String str) {
        cachedTempPluginUrl = str;
        prefs.putString("tempPluginUrl", str);
    }
}
