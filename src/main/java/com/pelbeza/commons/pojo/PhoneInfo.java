/*
 * Keeps device, app and location details in static fields shared across the process, so any code
 * can read them without an instance. init should run first: it fills screen size, version, OS
 * version, model and user id, and restores the last saved location, city and work mode from
 * SharedPrefs. The identifier getters ask BaseInfo on first use and cache the answer in the
 * matching field, while getNetworkType asks on every call. The location checks read lat, lng,
 * adcode and locateTime as init or other code last wrote them.
 */
package com.pelbeza.commons.pojo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velvafen.mobile.android.module.locate.bean.LocationInfo;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.weltetia.sdk.baseinfo.BaseInfo;
import com.pelbeza.commons.tools.DevUtil;

import app.plugin2.PluginStatus;
import app.util3.AppContextHolder;
import app.util3.DeviceIdUtil;
import app.util3.DeviceUtils;
import app.util3.DisplayUtils;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

/**
 * 手机信息
 */
public class PhoneInfo {

    public static String appName = "a-courier";

    public static String channel = "";
    public static String screen = "";
    public static int versionCode;
    public static String versionName = "";
    public static String osVersion = "";
    public static String model = "";
    public static String userId = "";
    public static String brand = "";
    public static String realModel = "";
    public static String oaid = "";//广告标识符id
    public static String aid = "";//android id
    public static String platform = "Android";
    /**
     * volatile so a location written on one thread is seen by readers on other threads; held as
     * double although init restores it from a float preference.
     */
    public static volatile double lat;
    public static volatile double lng;
    public static String locationProvider = "";
    public static String accuracy = "0";
    public static String cityCode = "";
    public static String cityName = "";
    public static String adcode = "";
    public static String adName = "";
    public static int cityId;

    public static long lastLocateEndTime;
    public static int lastLocateErrorFlag = 0;

    public static String APP_NAME_ANDROID_DADA = "a-courier";
    public static String vehicleReportType = "6";
    public static String uniqueDeviceId = "";
    public static boolean isForeGround = true;
    public static boolean isScreenOn = true;

    public static boolean isSchoolMode;
    public static int hasOperatePhone;
    public static int isGrantedForBackgroundLocation;
    public static long locateTime;

    private static boolean isHearLossUser;
    public static String curWorkMode = "";
    public static String locateAddr = "";
    public static String locatePoiName = "";
    public static int rsCount;
    /**
     * 运单数
     */
    public static int runningOrderCount;
    public static LocationInfo locationInfo;
    public static float transporterSpeed = 0f;

    public static String memoryId = "";
    /**
     * BaseInfo is asked only while the cached field is empty, so an empty or failed lookup is
     * retried on the next call; any Throwable is swallowed and the current cached value, possibly
     * empty, is returned.
     */
    public static String getOaid(){
        try {
            if (TextUtils.isEmpty(oaid)) {
                oaid = BaseInfo.getOAID();
            }
        } catch (Throwable t) {
        }
        return oaid;
    }

    public static String getAid(){
        try {
            if (TextUtils.isEmpty(aid)) {
                aid = BaseInfo.getAndroidId();
            }
        } catch (Throwable t) {
        }
        return aid;
    }

    public static String getBrand(){
        try {
            if (TextUtils.isEmpty(brand)) {
                brand = BaseInfo.getDeviceBrand();
            }
        } catch (Throwable t) {
        }
        return brand;
    }


    /**
     * Caches into realModel, not model; model holds the "Android-"-prefixed Build.MODEL that init
     * sets.
     */
    public static String getModel(){
        try {
            if (TextUtils.isEmpty(realModel)) {
                realModel = BaseInfo.getDeviceModel();
            }
        } catch (Throwable t) {
        }
        return realModel;
    }



    /**
     * Not cached: each call asks BaseInfo again and returns an empty string if the call throws.
     */
    public static String getNetworkType(){

        String networkType = "";
        try {
            networkType = BaseInfo.getNetworkType();
        } catch (Throwable t) {
        }
        return networkType;
    }

    public static void init(Context context, String appName) {
        SharedPrefs sharedPreferences = SharedPrefs.getInstance();
        SharedPrefs workPreferences = SharedPrefs.getSecondaryInstance();
        PhoneInfo.appName = appName;
        // Stored as width*height, e.g. 1080*2340.
        screen = DisplayUtils.getScreenWidth(context) + "*" + DisplayUtils.getScreenHeight(context);
        versionCode = DeviceUtils.getVersionCode(context);
        versionName = DeviceUtils.getVersionName(context);
        osVersion = Build.VERSION.RELEASE;
        model = "Android-" + Build.MODEL;
        userId = HttpInterceptor.getUserId() + "";
        // Restored coordinates keep only float precision; with nothing saved they are 0, which
        // hasLocated treats as not located.
        lat = sharedPreferences.getFloat("extra_lat", 0.0F);
        lng = sharedPreferences.getFloat("extra_lng", 0.0F);
        cityCode = sharedPreferences.getString("extra_city_code", "");
        adcode = sharedPreferences.getString("extra_adcode", "");
        cityId = sharedPreferences.getInt("extra_city_id", 0);
        locateTime = sharedPreferences.getLong("extra_locate_time", 0L);
        locationProvider = sharedPreferences.getString("extra_location_provider", "");
        accuracy = sharedPreferences.getString("extra_accuracy", "");
        lastLocateErrorFlag = sharedPreferences.getInt("last_locate_error_flag", 0);
        lastLocateEndTime = sharedPreferences.getLong("last_locate_end_time", 0L);
        // The JSON string defaults to null when nothing was saved; what locationInfo becomes then
        // is up to JsonUtil2.parseObject.
        locationInfo = JsonUtil2.parseObject(sharedPreferences.getString("sp_key_location_info", null), LocationInfo.class);
        // Read from the secondary prefs instance with a default of "0", unlike the other values,
        // which come from the main instance.
        curWorkMode = workPreferences.getString("work_mode", "0");
        cityName = sharedPreferences.getString("extra_city_name", "");
    }

    //时间戳（ms）
    public static boolean isLocatedTimeOut() {
        // Timed out once more than 4 hours (4 * 60 * 60 * 1000 = 14,400,000 ms) have passed since
        // locateTime; while locateTime is still 0 this is always true.
        return (System.currentTimeMillis() - locateTime) > (4 * 60 * 60 * 1000L);
    }

    /**
     * Builds a newline-separated debug summary; usePyApi is printed exactly as passed under the
     * pythonApiHost label, and the map key is read from the manifest meta-data of the app context.
     */
    public static String info(String usePyApi) {
        return "UMENG_CHANNEL:" + channel +
                "\nisDebug:" + DevUtil.isDebug() +
                "\nversionName:" + versionName +
                "\nversionCode:" + versionCode +
                "\npythonApiHost:" + usePyApi +
                "\nlat:" + lat +
                "\nlng:" + lng +
                "\ngaode_api_key:" + DeviceIdUtil.getManifestMetaData(AppContextHolder.getContext(), "com.amap.api.v2.apikey");

    }
    public static String getDefaultChannelName() {
        if (PluginStatus.isEnabled()){
            return "plugin";
        }else {
            return "home";
        }
    }

    public static boolean isHearLossUser() {
        // The key ends with userId, so the flag is stored per user and depends on init having set
        // userId; before that the key ends with an empty string.
        return SharedPrefs.getInstance().getBoolean("key_is_hear_loss" + PhoneInfo.userId, false);
    }

    public static void setIsHearLossUser(boolean isHearLossUser) {
        // Writes the same per-user key the getter reads, so both must run with the same userId to
        // see each other's value.
        SharedPrefs.getInstance().putBoolean("key_is_hear_loss" + PhoneInfo.userId, isHearLossUser);
    }

    public static boolean hasLocated(){
        // Both coordinates must be above 2, so the default 0,0 and any negative lat or lng count
        // as not located; e.g. lat 31.2, lng 121.5 passes.
        return lat > 2 && lng > 2;
    }

    public static boolean hasAdCode(){
        // True for any non-empty adcode; init restores it with an empty default, so nothing saved
        // means false.
        return adcode != null && !adcode.isEmpty();
    }
}
