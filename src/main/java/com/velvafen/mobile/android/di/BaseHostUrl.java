/*
 * Builds the base URL for each REST and push client interface by joining a host, picked by index,
 * with a version path picked from the interface class. The index is read from shared preferences
 * under BASE_HOST; when nothing is stored it is production for release builds and dev for debug
 * builds. Index 0, or any index outside the host table, switches to a free-form host stored under
 * CUSTOM_BASE_HOST. createBaseUrl pairs API_HOST with getUrlControlVersionName, and
 * createBaseServiceUrl pairs SERVICE_API_HOST with getServiceUrlControlVersionName, using the same
 * index rule.
 */
package com.velvafen.mobile.android.di;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velvafen.mobile.android.http.PushClientV1_0;
import com.velvafen.mobile.android.http.PushClientV2_0;
import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.http.RestClientV1_0New;
import com.velvafen.mobile.android.http.RestClientV2_0;
import com.velvafen.mobile.android.http.RestClientV2_0New;
import com.velvafen.mobile.android.http.RestClientV2_1;
import com.velvafen.mobile.android.http.RestClientV3_0;
import com.velvafen.mobile.android.http.RestClientV3_0New;
import com.velvafen.mobile.android.http.RestClientV4_0;
import com.velvafen.mobile.android.http.RestClientV5_0;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.pelbeza.commons.tools.DevUtil;

/**
 * 获取baseUrl，包括product,dev,qa,subsystem
 */
public final class BaseHostUrl {

    /**
     * Preference key for the chosen host index; the same stored index is read against both host
     * tables.
     */
    public static final String BASE_HOST = "base_host";
    public static final String CUSTOM_BASE_HOST = "custom_base_host";//如果从前面没有找到这个key就取 dev

    private static final String TAG = "BaseHostUrl";


    /**
     * Slot 0 is a label for the custom entry, not a URL. Index 0 counts as out of range, which
     * sends createBaseUrl to CUSTOM_BASE_HOST. When nothing is stored, the index is 1 in release
     * builds and 2 in debug builds.
     */
    public static String[] API_HOST = new String[]{"自定义",  //0
            "https://api.courier.example",  //1
            "http://api.dev.courier.example",//2
            "http://api.qa.courier.example",//3
            "http://api_dev01.dev.courier.example",//4
            "http://192.168.65.117:5001",//5
            "http://api_dev02.dev.courier.example", //6
            "http://api_dev03.dev.courier.example",//7
            "http://api_dev04.dev.courier.example",//8
            "http://api_dev05.dev.courier.example",//9
            "http://api_dev06_2.dev.courier.example",//10
            "http://api_dev07.dev.courier.example",//11
            "http://api_dev08.dev.courier.example",//12
            "http://api_dev09_2.dev.courier.example",//13
            "http://api.qa10.dev.courier.example",//14
            "http://192.168.1.124:5001",//15
            "http://api_dev06.dev.courier.example",// 16
            "http://api_dev10.dev.courier.example",//17
            "http://api_dev11.dev.courier.example",//18
            "http://api_dev12.dev.courier.example",//19
            "http://api_dev12.dev.courier.example",//20
            "http://api_dev13.dev.courier.example",//21
            "http://api_dev14.dev.courier.example",//22
            "http://api_dev15.dev.courier.example",//23
            "http://api_dev16.dev.courier.example",//24
            "http://api_dev09.dev.courier.example",//25
            "http://api_dev17.dev.courier.example",//26
            "http://192.168.79.226:5001",//27
            "http://api_dev18.dev.courier.example",//28
            "http://api_dev19.dev.courier.example"//29
    };

    /**
     * Only indexes 1 to 3 are in range here. An index of 4 or more, though valid for API_HOST,
     * makes service URLs fall back to the custom host.
     */
    private static String[] SERVICE_API_HOST = new String[]{"自定义",
            "http://service.courier.example",
            "http://service.dev.courier.example",
            "http://service.qa.courier.example",
    };

    public static String createBaseUrl(Class retrofitClass) {
        boolean isDebug = DevUtil.isDebug();
        DevUtil.d(TAG, isDebug);
        HostType hostType = isDebug ? HostType.DEV : HostType.PRODUCT;
        // The default index is HostType.ordinal() + 1: PRODUCT gives 0 + 1 = 1 and DEV gives 1 + 1
        // = 2, matching the production and dev slots of both tables.
        int hostIndex = SharedPreferencesHelper.getDefaultInstance().
                getInteger(BASE_HOST, hostType.ordinal() + 1);
        String versionName = getUrlControlVersionName(retrofitClass);
        // Index 0 and any index from 30 up count as out of range.
        boolean isHostIndexInBound = hostIndex > 0 && hostIndex < API_HOST.length;
        // In range, the result is the host plus the version path; for example, index 2 with a
        // class mapped to "/v2_0/" gives the dev host followed by "/v2_0/". An unmapped class
        // gives an empty path, and then the fixed production root is returned whatever the index.
        // Out of range, the result is the stored custom host (the dev host when none is stored)
        // plus the path, which may be empty.
        return isHostIndexInBound ? (!TextUtils.isEmpty(versionName) ? (API_HOST[hostIndex] + versionName) : "https://api.courier.example")
                : (SharedPreferencesHelper.getDefaultInstance().getString(CUSTOM_BASE_HOST, "http://api.dev.courier.example") + versionName);

    }

    public static String createBaseServiceUrl(Class retrofitClass) {
        boolean isDebug = DevUtil.isDebug();
        DevUtil.d(TAG, isDebug);
        HostType hostType = isDebug ? HostType.DEV : HostType.PRODUCT;
        int hostIndex = SharedPreferencesHelper.getDefaultInstance().
                getInteger(BASE_HOST, hostType.ordinal() + 1);

        String versionName = getServiceUrlControlVersionName(retrofitClass);
        boolean isHostIndexInBound = hostIndex > 0 && hostIndex < SERVICE_API_HOST.length;
        // Same rule as createBaseUrl, but against the four-entry table and with the service roots
        // as fallbacks.
        return isHostIndexInBound ? (!TextUtils.isEmpty(versionName) ? (SERVICE_API_HOST[hostIndex] + versionName) : "http://service.courier.example")
                : (SharedPreferencesHelper.getDefaultInstance().getString(CUSTOM_BASE_HOST, "http://service.dev.courier.example") + versionName);

    }

    /**
     * Only ordinal() is read, so reordering these constants would shift the default host index.
     */
    public enum HostType {
        PRODUCT, DEV, QA, OTHERS;
    }

    /**
     * Maps a client interface to its version path; paired classes such as RestClientV1_0 and
     * RestClientV1_0New share one path. Any other class is logged and gets an empty string, not
     * null.
     */
    @Nullable
    private static String getUrlControlVersionName(Class retrofitClass) {
        String versionName = "";
        if (retrofitClass == RestClientV1_0.class) {
            versionName = "/v1_0/";
        } else if (retrofitClass == RestClientV1_0New.class) {
            versionName = "/v1_0/";
        } else if (retrofitClass == RestClientV2_0.class) {
            versionName = "/v2_0/";
        } else if (retrofitClass == RestClientV2_0New.class) {
            versionName = "/v2_0/";
        } else if (retrofitClass == RestClientV2_1.class) {
            versionName = "/v2_1/";
        } else if (retrofitClass == RestClientV3_0.class) {
            versionName = "/v3_0/";
        } else if (retrofitClass == RestClientV3_0New.class) {
            versionName = "/v3_0/";
        } else if (retrofitClass == RestClientV4_0.class) {
            versionName = "/v4_0/";
        } else if (retrofitClass == RestClientV5_0.class) {
            versionName = "/v5_0/";
        } else {
            DevUtil.d(TAG, "the " + retrofitClass + " is not interface for Retrofit");
        }
        return versionName;
    }

    /**
     * The same mapping for the two push clients; any other class is logged and gets an empty path.
     */
    @Nullable
    private static String getServiceUrlControlVersionName(Class retrofitClass) {
        String versionName = "";
        if (retrofitClass == PushClientV1_0.class) {
            versionName = "/v1_0/";
        } else if (retrofitClass == PushClientV2_0.class) {
            versionName = "/v2_0/";
        } else {
            DevUtil.d(TAG, "the " + retrofitClass + " is not interface for Retrofit");
        }
        return versionName;
    }
}
