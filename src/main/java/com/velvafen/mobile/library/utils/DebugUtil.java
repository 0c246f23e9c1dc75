/*
 * Holds three private SharedPreferences stores, opened from Container's context when the class
 * first loads, plus string key constants for location coordinates, area and city codes and API
 * host overrides; nothing here reads or writes values itself.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbeza.commons.tools.Container;

public class DebugUtil {


    public static SharedPreferences locationPreferences =
            Container.getContext().getSharedPreferences("dev_location", Context.MODE_PRIVATE);
    public static SharedPreferences apiPreferences =
            Container.getContext().getSharedPreferences("dev_api", Context.MODE_PRIVATE);
    public static SharedPreferences daApiPreferences =
            Container.getContext().getSharedPreferences("da_dev_api", Context.MODE_PRIVATE);

    public static final String DEV_LAT = "dev_lat";
    public static final String DEV_LNG = "dev_lng";
    public static final String DEV_AD_CODE = "dev_ad_code";
    public static final String DEV_CITY_CODE = "dev_city_code";
    public static final String DEV_API_HOST = "dev_api_host";
    public static final String DEV_MP_HOST = "dev_mp_api_host";
}
