package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The debug settings store: the test location ("dev_lat", "dev_lng", "dev_city_code",
 * "dev_ad_code") and the host overrides ("dev_*_api_host"). Every name below is the same store.
 */
public final class DevPrefs {

    public static final SharedPreferences prefs =
            AppContextHolder.requireContext().getSharedPreferences("dev_prefs", Context.MODE_PRIVATE);
    public static final SharedPreferences preferences = prefs;
    public static final SharedPreferences locationPrefs = prefs;
    public static final SharedPreferences apiPrefs = prefs;

    private DevPrefs() {
    }
}
