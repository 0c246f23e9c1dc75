/*
 * Static helpers over SharedPrefs: one stores a timestamp and checks it against a one-minute
 * window, another picks the person-center URL, preferring a stored non-empty value over the
 * WebUrls default.
 */
package app.common.permission;

import android.text.TextUtils;

import web.urls.WebUrls;
import app.util3.SharedPrefs;

public abstract class ImaxTimeUtil {
    public static boolean isImaxExpired() {
        long lastImaxTime = SharedPrefs.getInstance().getLong("get_imax_time", 0L);
        long delay = System.currentTimeMillis() - lastImaxTime;
        // A missing key reads as 0, so the result is then true; a value stored 30000 ms ago gives
        // false.
        return delay > 60 * 1000L;
    }

    public static void saveImaxTime(long imaxTime) {
        SharedPrefs.getInstance().putLong("get_imax_time", imaxTime);
    }

    public static String getPersonCenterUrl() {
        String defaultUrl = WebUrls.getUserCenterUrl();
        String oldUserCenterUrl = SharedPrefs.getInstance().getString("drawer_person_center_url");
        if (!TextUtils.isEmpty(oldUserCenterUrl)) {
            defaultUrl = oldUserCenterUrl;
        }
        return defaultUrl;
    }
}
