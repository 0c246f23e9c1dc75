/*
 * Wraps one private SharedPreferences file, opened lazily through the application context, with
 * typed get and put helpers for long and string values.
 */
package risk.handle.util;

import android.content.Context;
import android.content.SharedPreferences;
import app.util3.AppContextHolder;

public class RiskPrefs {

    private static final String SP_NAME = "SP_JDDortaNor";
    public static SharedPreferences prefs = null;

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    /**
     * Synchronized, so concurrent first calls open and cache a single instance, and later calls
     * return the cached field; AppContextHolder has to supply a context by the first call.
     */
    public synchronized static SharedPreferences getPrefs() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null)
            return sharedPreferences;
        else {
            SharedPreferences file =
                    AppContextHolder.getContext().getSharedPreferences(SP_NAME,
                            Context.MODE_PRIVATE);
            prefs = file;
            return file;
        }
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void putLong(String key, long value) {
        // apply() updates memory at once and writes to disk asynchronously, so a failed write is
        // not reported to the caller.
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }
}
