/*
 * Static wrapper around the private "crash_sp" SharedPreferences obtained from b.d(), held in the
 * shared prefs field; every getter and writer loads it on first use, and writes commit
 * synchronously.
 */
package app.crash.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.sdk.jdcrashreport.b;

public class CrashPrefs {
    public static SharedPreferences prefs;

    public static int getInt(String key, int i) {
        // This unsynchronized null check lets the common path skip the lock; getPrefs checks again
        // while holding it, so only one instance is stored.
        if (prefs == null) {
            prefs = getPrefs();
        }
        return prefs.getInt(key, i);
    }

    public static long getLong(String key, long j) {
        if (prefs == null) {
            prefs = getPrefs();
        }
        return prefs.getLong(key, j);
    }

    public static String getString(String key, String str) {
        if (prefs == null) {
            prefs = getPrefs();
        }
        return prefs.getString(key, str);
    }

    public static SharedPreferences.Editor edit() {
        if (prefs == null) {
            prefs = getPrefs();
        }
        return prefs.edit();
    }

    public static synchronized SharedPreferences getPrefs() {
        SharedPreferences sharedPreferences;
        synchronized (CrashPrefs.class) {
            if (prefs == null) {
                prefs = b.d().getSharedPreferences("crash_sp", Context.MODE_PRIVATE);
            }
            sharedPreferences = prefs;
        }
        return sharedPreferences;
    }

    public static void putInt(String key, int i) {
        // commit writes to storage before returning, blocking the caller, and its boolean success
        // result is discarded.
        edit().putInt(key, i).commit();
    }

    public static void putLong(String key, long j) {
        edit().putLong(key, j).commit();
    }

    public static void putString(String key, String str) {
        String str2 = key;
        // A null value is stored as an empty string, so a later getString returns "" rather than
        // its default.
        if (str == null) {
            str = "";
        }
        edit().putString(str2, str).commit();
    }

    public static void init() {
        // Calling init early loads the preferences before the first read or write needs them.
        getPrefs();
    }
}
