/*
 * Caches one SharedPreferences file and reads and writes strings through it.
 */
package biometric.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置
 */
public class PrefsHelper {
    public static volatile SharedPreferences preferences;
    /**
     * The first caller's context opens the private "BIOMETRIC_OBJECT" file; later calls return
     * that same object whatever context they pass.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            synchronized (PrefsHelper.class) {
                if (preferences == null) {
                    preferences = context.getSharedPreferences("BIOMETRIC_OBJECT", Context.MODE_PRIVATE);
                }
            }
        }
        return preferences;
    }

    public static String getString(Context context, String key, String dflt) {
        SharedPreferences sp = getPreferences(context);
        // getPreferences does not return null once a file is open, but this check falls back to
        // dflt anyway.
        if (sp != null) {
            return sp.getString(key, dflt);
        }
        return dflt;
    }




    /**
     * Any exception, such as a null context on first use, is turned into false.
     */
    public static boolean putString3(Context context, String key, String value) {
        try {
            // commit writes synchronously; its boolean result is returned to the caller.
            return getPreferences(context).edit().putString(key, value).commit();
        } catch (Exception e) {
            return false;
        }
    }

}
