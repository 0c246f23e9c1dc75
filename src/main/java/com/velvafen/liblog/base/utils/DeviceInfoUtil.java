/*
 * Returns the device's ANDROID_ID secure setting, or "undefined" when it is null, equals one of
 * two rejected values, or the lookup throws.
 */
package com.velvafen.liblog.base.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfoUtil {

    public static String getAndroidId(Context context) {
        String androidId = "undefined";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            // The match is case-insensitive, and a value equal to the setting's own key name
            // counts as invalid too.
            if (androidId != null && !androidId.equalsIgnoreCase("android_id") && !androidId.equalsIgnoreCase("9774d56d682e549c")) {
                return androidId;
            }
            return "undefined";
        } catch (Exception e) {
            e.printStackTrace();
            return "undefined";
        }
    }
}
