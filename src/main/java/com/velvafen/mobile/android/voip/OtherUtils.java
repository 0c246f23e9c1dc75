package com.velvafen.mobile.android.voip;

import com.pelbeza.commons.tools.Container;

/**
 * The VoIP test screen's run parameters (phone model and own number), kept in the app's preferences.
 */
public class OtherUtils {
    private static final String PHONE_MODE = "voip_phone_mode";
    private static final String MOBILE_NO = "voip_mobile_no";

    public static String getPhoneMode() {
        return Container.getPreference().getString(PHONE_MODE, "");
    }

    public static void setPhoneMode(String phoneMode) {
        Container.getPreference().edit().putString(PHONE_MODE, phoneMode).apply();
    }

    public static String getMobileNo() {
        return Container.getPreference().getString(MOBILE_NO, "");
    }

    public static void setMobileNo(String mobileNo) {
        Container.getPreference().edit().putString(MOBILE_NO, mobileNo).apply();
    }
}
