/*
 * Reads device identifiers. One is the ANDROID_ID secure setting, turned into an empty string when
 * it is missing, equals the setting's own name, equals a fixed listed value, or (with
 * AndroidIdFilter enabled) is all zeros. The other is a value from the app's manifest meta-data.
 */
package app.util3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import app.devicefilter.AndroidIdFilter;

public class DeviceIdUtil {

    public static final Uri GSERVICES_URI = Uri.parse("content://com.google.android.gsf.gservices");

    public static String cachedValue = "";

    /**
     * 获取androidId，如果和黑名单配置中的值等于空字符串。
     */
    public static String getAndroidId(Context context) {
        // This is null when the setting is absent, and the first check below maps that null to "".
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        //过滤黑名单
        if (TextUtils.isEmpty(androidId)
                || androidId.equalsIgnoreCase(Settings.Secure.ANDROID_ID)
                || androidId.equalsIgnoreCase("9774d56d682e549c")) {
            androidId = "";
        }

        //如果开启了androidid过滤器，将androidid全零过滤掉
        if (AndroidIdFilter.instance.isAndroidIdFilterEnabled() && !TextUtils.isEmpty(androidId) && androidId.matches("^0+$")) {
            androidId = "";
        }

        return androidId;
    }

    /**
     * A missing meta-data bundle, a missing key or a failed package lookup throws somewhere in
     * this chain and lands in the catch, so the result is "" rather than null.
     */
    public static String getManifestMetaData(Context context, String platformId) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get(platformId).toString();
        } catch (Exception e) {
            return "";
        }
    }


}
