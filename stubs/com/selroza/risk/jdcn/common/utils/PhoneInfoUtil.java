/** Stand-in for the JDCN SDK's device info (not served): what the system tells of the phone, as JSON. */
package com.selroza.risk.jdcn.common.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneInfoUtil {
    private final String brand;
    private final String osVersion;

    private PhoneInfoUtil(String brand, String osVersion) {
        this.brand = brand;
        this.osVersion = osVersion;
    }

    public static PhoneInfoUtil getPhoneInfo(Context context) {
        return new PhoneInfoUtil(Build.BRAND, Build.VERSION.RELEASE);
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("brand", brand).put("osVersion", osVersion);
        } catch (JSONException e) {
            return null;
        }
    }
}
