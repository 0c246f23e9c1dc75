// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): the SDK's preferences file, read and written by the
// type of the default or value (long, int, boolean, else text).
package wifi.scan;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences getDefault() {
        return AppContext.getContext().getSharedPreferences("tencent_location_wifi_scan", Context.MODE_PRIVATE);
    }

    public static Object getValue(SharedPreferences prefs, String key, Object def) {
        if (def instanceof Long) {
            return prefs.getLong(key, (Long) def);
        } else if (def instanceof Integer) {
            return prefs.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) def);
        }
        return prefs.getString(key, def == null ? null : String.valueOf(def));
    }

    public static void putValue(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}
