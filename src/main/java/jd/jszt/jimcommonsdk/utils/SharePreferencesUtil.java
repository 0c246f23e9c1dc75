/*
 * Static wrappers over SharedPreferences in which `key` names a private preferences file and `k`
 * names an entry in it. Getters return the caller's default `v` when the entry is absent. Writes
 * use commit(), so they block until the change is stored; clear and remove return that success
 * flag, while the put methods discard it.
 */
package jd.jszt.jimcommonsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SharePreferencesUtil {

    /**
     * Empties the whole file named by key, not a single entry.
     */
    public static boolean clear(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        return edit.clear().commit();
    }

    /**
     * Looks up a string set, falling back to the caller's default when the entry is absent.
     */
    public static Set<String> get(Context context, String key, String k, Set<String> v) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        return settings.getStringSet(k, v);
    }

    /**
     * As with the other typed getters, an entry stored with a different type throws
     * ClassCastException instead of returning the default.
     */
    public static boolean getBoolean(Context context, String key, String k,
                                     boolean v) {
        SharedPreferences settings = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        return settings.getBoolean(k, v);
    }

    public static float getFloat(Context context, String key, String k, float v) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        return settings.getFloat(k, v);
    }

    public static int getInt(Context context, String key, String k, int v) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        return settings.getInt(k, v);
    }

    public static long getLong(Context context, String key, String k, long v) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        return settings.getLong(k, v);
    }

    public static String getString(Context context, String key, String k,
                                   String v) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        return settings.getString(k, v);
    }

    public static void putBoolean(Context context, String key, String k, boolean v) {
        SharedPreferences settings = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        // Replaces any existing value under k, whatever its previous type.
        settings.edit().putBoolean(k, v).commit();
    }

    public static void putFloat(Context context, String key, String k, float v) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        settings.edit().putFloat(k, v).commit();
    }

    public static void putInt(Context context, String key, String k, int v) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        settings.edit().putInt(k, v).commit();
    }

    public static void putLong(Context context, String key, String k, long v) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        settings.edit().putLong(k, v).commit();
    }

    public static void putString(Context context, String key, String k, String v) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        settings.edit().putString(k, v).commit();
    }

    public static void putStringSet(Context context, String key, String k, Set<String> v) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        settings.edit().putStringSet(k,v).commit();
    }

    /**
     * Returns true when the commit succeeds, even if k was not present.
     */
    public static boolean remove(Context context, String key, String k) {

        SharedPreferences settings = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        return editor.remove(k).commit();
    }

    /**
     * Here the single string names the preferences file, and all of its entries are returned keyed
     * by name.
     */
    public static Map<String, ?> get(Context context, String k) {

        SharedPreferences settings = context.getSharedPreferences(
                k, Context.MODE_PRIVATE);

        return settings.getAll();
    }
}
