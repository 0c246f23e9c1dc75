/*
 * Builds the header set that the retrofit requests carry, and keeps the identity values in it. The
 * access token and user id are cached in static fields and backed by SharedPrefs, and the device
 * id is resolved through a chain of fallbacks and stored once found. buildHeaders gathers device,
 * location and session values from PhoneInfo and other helpers, then signs the device id and
 * client time with a native rate-limit hash. intercept copies that map onto each request, and
 * buildSignedHeaders adds a version hash and serializes the map to JSON. The same instance is also
 * retrofit's error handler and a profiler that logs each call's timing.
 */
package com.velvafen.mobile.library.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.color.BasicColorGatewayConfig;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.MD5;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.devicefilter.AndroidIdFilter;
import app.plugin2.PluginUtils;
import jma.touch.OrderTaskTracker;
import lib.permission.PermissionManager;
import app.util3.AppContextHolder;
import app.util3.AppStateUtil;
import app.util3.DeviceIdUtil;
import app.util3.DistanceFormatter;
import app.util3.FileUtil;
import app.util3.GpsUtil;
import app.util3.SharedPrefs;
import retrofit.ErrorHandler;
import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RetrofitError;

public class HttpInterceptor implements ErrorHandler, RequestInterceptor, Profiler<Object> {

    /**
     * A value of 0 means not loaded yet; getUserId reads the stored id lazily on first use.
     */
    public static int userId;
    /**
     * "1" marks a token not yet loaded, which getAccessToken replaces with the stored token.
     * clearAccessToken uses "0" instead, which getAccessToken returns as is without reading
     * storage.
     */
    public static String accessToken = "1";
    public static String taskNo = "";
    public static SharedPrefs sharedPrefs = SharedPrefs.getInstance();
    public static String pendingHash = "";
    /**
     * All the class's state is static, so this one instance is enough to register as interceptor,
     * error handler and profiler.
     */
    public static final HttpInterceptor INSTANCE = new HttpInterceptor();
    /** The older login screen's developer login sets it; the older Transporter reads it back as the user name. */
    private static String debugLoginTag = "";

    /**
     * Read on every buildHeaders call and sent as "1" or "0" in privacy-enable; volatile so a
     * change made on another thread is seen by the next header build.
     */
    public static volatile boolean privacyEnabled = false;
    /** The debug screen's request-encryption switch (ActivityDadaDebug); kept in memory only. */
    public static volatile boolean encrypt = false;


    static {
        // Runs once at class initialization. If the library can't be loaded the class fails to
        // initialize, and getHash and getRateLimitHashNew have no implementation without it.
        System.loadLibrary("signRate");
    }

    /**
     * Adds a native hash of the version name and a location flag to buildHeaders' map, then
     * serializes the whole map to one JSON string. The flag is "0" when fine location is granted
     * and "1" when it is not.
     */
    public static String buildSignedHeaders(String versionName) {
        Map<String, String> map = buildHeaders();
        map.put("Verification-Hash", getVerificationHash(versionName));
        map.put("isLocPermission", (PermissionManager.getInstance().check("android.permission.ACCESS_FINE_LOCATION").isGranted() ? "0" : "1"));
        return JSON.toJSONString(map);
    }

    public static void clearAccessToken() {
        // Uses "0" rather than "1" so the next getAccessToken call doesn't reload a token from
        // storage; the stored key is removed as well.
        accessToken = "0";
        sharedPrefs.remove("header_access_token");
    }

    public static String getAccessToken() {

        // Storage is read only when the cache holds the "1" marker or is empty, and the assignment
        // inside the condition replaces the cache with the stored value (default "1"). Example:
        // cache "1", stored "abc" gives "abc", now cached. If the stored value is empty, debug
        // builds substitute a random UUID and other builds return the empty string.
        if (("1".equals(accessToken) || TextUtils.isEmpty(accessToken)) && TextUtils
            .isEmpty(accessToken = sharedPrefs.getString("header_access_token", "1"))) {
            if (DevUtil.isDebug()) {
                accessToken = UUID.randomUUID().toString();
            }
        }
        return accessToken;
    }

    /**
     * Resolves the device id through fallbacks, each tried only while the id is still empty. The
     * order is PhoneInfo's in-memory id, the stored "EncodeUniqueDeviceId", an MD5 of the Android
     * id, an MD5 of the id kept in external storage, and last an MD5 of a generated UUID. Any
     * exception yields "undefined".
     */
    public static String getEncodeUniqueDeviceId(Context context) {
        String uniqueDeviceId = PhoneInfo.uniqueDeviceId;
        try {
            boolean isFilterAndroidId = false;
            if (TextUtils.isEmpty(uniqueDeviceId)) {
                uniqueDeviceId = SharedPrefs.getInstance()
                    .getString("EncodeUniqueDeviceId", "");
                DevUtil.d("HttpInterceptor", "getEncodeUniqueDeviceId SharedPreferencesHelper uniqueDeviceId=" + uniqueDeviceId);
            }

            // a filtered fake device id is replaced by one derived from the Android id
            if (AndroidIdFilter.instance.isAndroidIdFilterEnabled() && TextUtils.equals(uniqueDeviceId, "1e4a1b03d1b6cd8a174a826f76e009f4")) {
                isFilterAndroidId = true;
            }

            // The filter flag forces this Android-id step even though an id was already found.
            if (TextUtils.isEmpty(uniqueDeviceId) || isFilterAndroidId) {
                String androidId = DeviceIdUtil.getAndroidId(context);
                DevUtil.d("HttpInterceptor", "getEncodeUniqueDeviceId androidId=" + androidId);

                uniqueDeviceId = MD5.getMD5(androidId);
                DevUtil.d("HttpInterceptor", "getEncodeUniqueDeviceId androidId getMD5=" + uniqueDeviceId);
            }

            if (TextUtils.isEmpty(uniqueDeviceId)) {
                String uuid = getSdCardFileUniqueDeviceId();
                DevUtil.d("HttpInterceptor", "getEncodeUniqueDeviceId getSdCardFileUniqueDeviceId=" + uuid);

                uniqueDeviceId = MD5.getMD5(uuid);
                DevUtil.d("HttpInterceptor", "getEncodeUniqueDeviceId getSdCardFileUniqueDeviceId getMD5=" + uniqueDeviceId);
            }

            if (TextUtils.isEmpty(uniqueDeviceId)) {
                String uuid = DistanceFormatter.generateUuid();
                DevUtil.d("HttpInterceptor", "getEncodeUniqueDeviceId randomUUID=" + uuid);

                uniqueDeviceId = MD5.getMD5(uuid);
                DevUtil.d("HttpInterceptor", "getEncodeUniqueDeviceId randomUUID getMD5=" + uniqueDeviceId);
            }

            // Saved on every successful call, including when the id came from PhoneInfo, so a
            // later call that starts with an empty PhoneInfo id gets it back from storage.
            SharedPrefs.getInstance().putString("EncodeUniqueDeviceId", uniqueDeviceId);
            DevUtil.d("HttpInterceptor", "getEncodeUniqueDeviceId return uniqueDeviceId=" + uniqueDeviceId);

            return uniqueDeviceId;
        } catch (Exception pe) {
            pe.printStackTrace();
        }
        return "undefined";
    }


    /** The user token the headers carry: the stored access token. */
    public static String getUserToken() {
        return getAccessToken();
    }

    /** The hash the native signer gives for a header's client time. */
    public static String getAuthKey(String clientTime) {
        return getHash(clientTime, AppContextHolder.getContext());
    }

    /** The hash the native signer gives for a signed string (headers plus body). */
    public static String signature(String signStr) {
        return getHash(signStr, AppContextHolder.getContext());
    }

    public static String getVerificationHash(String versionName) {
        return getHash(versionName, AppContextHolder.getContext());
    }


    // 必须要有读取存储卡权限, 并且读取存储卡已挂载
    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    public static String getSdCardFileUniqueDeviceId() {
        if (PermissionManager.getInstance().check("android.permission.READ_EXTERNAL_STORAGE").isGranted() && FileUtil.isExternalStorageMounted()) {
            // The id lives in a hidden file under the app's directory. An older copy at the
            // storage root is migrated into it when present.
            File sdCardFile = new File(FileUtil.getDadaKnightDir(AppContextHolder.getContext()), ".dadatmp");
            File oldSdCardFile = new File(FileUtil.getSdcardPath(), ".dadatmp");

            String uuid;
            if (oldSdCardFile.exists()) {
                uuid = FileUtil.readTextFileByPath(oldSdCardFile.getAbsolutePath());
                // If the old file is empty, the new file is read, or created with a fresh UUID,
                // and the old file is left in place.
                if (TextUtils.isEmpty(uuid)) {
                    if (sdCardFile.exists()) {
                        uuid = FileUtil.readTextFileByPath(sdCardFile.getAbsolutePath());
                    } else {
                        uuid = DistanceFormatter.generateUuid();
                        try {
                            FileUtil.writeBytes(sdCardFile, uuid.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-empty old id is copied into the new file and read back from it, then
                    // the old file is deleted. If the write fails, the old file is still deleted
                    // and the id read from it is returned.
                    try {
                        FileUtil.writeBytes(sdCardFile, uuid.getBytes());
                        uuid = FileUtil.readTextFileByPath(sdCardFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    oldSdCardFile.delete();
                }
            } else {
                // With no old file, an existing new file is read as it is, possibly empty;
                // otherwise a new UUID is generated and written, and that UUID is returned even if
                // the write fails.
                if (sdCardFile.exists()) {
                    uuid = FileUtil.readTextFileByPath(sdCardFile.getAbsolutePath());
                } else {
                    uuid = DistanceFormatter.generateUuid();
                    try {
                        FileUtil.writeBytes(sdCardFile, uuid.getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return uuid;
        } else {
            return "";
        }

    }

    /**
     * The brand's login key that risk cookies carry. This app keeps no such login session (its SDK
     * key provider answers "" as well), so there is none to send.
     */
    public static String getWsKey() {
        return "";
    }

    public static void setTaskId(String taskId) {
        taskNo = taskId;
    }

    public static String getTaskNo() {
        return taskNo;
    }

    public static void setDebugLoginTag(String tag) {
        debugLoginTag = tag;
    }

    public static String getUserName() {
        return debugLoginTag;
    }

    public static String getPendingHash() {
        return pendingHash;
    }

    /**
     * Takes PhoneInfo's id, else the stored "sdcard_id", else getEncodeUniqueDeviceId, which can
     * return "undefined". The result is returned only when DistanceFormatter.isValidFormat accepts
     * it, and "" otherwise.
     */
    public static String getSdcardId(Context context) {
        String sdcardId = PhoneInfo.uniqueDeviceId;
        if (TextUtils.isEmpty(sdcardId)) {
            sdcardId = SharedPrefs.getInstance().getString("sdcard_id", "");
            DevUtil.d("HttpInterceptor", "getEncodeUniqueDeviceId old sdcardId=" + sdcardId);
            if (TextUtils.isEmpty(sdcardId)) {
                sdcardId = getEncodeUniqueDeviceId(context);
            }
        }

        if (TextUtils.isEmpty(sdcardId)) {
            return "";
        }

        if (DistanceFormatter.isValidFormat(sdcardId)) {// 格式
            return sdcardId;
        }

        return "";
    }

    public static int getUserId() {
        // A stored id of 0 leaves the field at 0, so storage is read again on the next call.
        if (userId == 0) {
            userId = sharedPrefs.getInt("header_user_id", 0);
        }
        return userId;
    }

    /**
     * Builds a fresh map on each call, so Client-Time and Request-Id differ per request.
     */
    public static Map<String, String> buildHeaders() {
        Map<String, String> map = new HashMap();
        map.put("privacy-enable", privacyEnabled ? "1" : "0");
        OrderTaskTracker instance = OrderTaskTracker.instance;
        // The tracker's payload is sent only while its status is 1.
        if (instance.getStatus() == 1) {
            map.put("whwswswws", instance.getPayload());
        }
        map.put("User-Token", getAccessToken());
        map.put("User-Id", "" + getUserId());
        map.put("Task-No", getTaskNo());
        map.put("App-Version", PhoneInfo.versionName);
        map.put("App-Name", PhoneInfo.appName);
        map.put("Platform", "Android");
        map.put("Channel-ID", PhoneInfo.channel);
        map.put("OS-Version", PhoneInfo.osVersion);
        // UUID and Sdcard-Id both carry PhoneInfo's in-memory id, not the result of getSdcardId.
        map.put("UUID", PhoneInfo.uniqueDeviceId);
        map.put("Sdcard-Id", PhoneInfo.uniqueDeviceId);
        map.put("Lat", "" + PhoneInfo.lat);
        map.put("Lng", "" + PhoneInfo.lng);
        map.put("Location-Time", "" + PhoneInfo.locateTime);
        map.put("City-Code", "" + PhoneInfo.cityCode);
        map.put("City-Id", "" + PhoneInfo.cityId);
        map.put("Model", PhoneInfo.model);
        map.put("Location-Provider", PhoneInfo.locationProvider);
        map.put("Network", AppStateUtil.getNetworkType(AppContextHolder.getContext()));
        map.put("Enable-Gps", GpsUtil.getGpsStatusCode());
        map.put("Accuracy", PhoneInfo.accuracy);
        map.put("Ad-Code", PhoneInfo.adcode);
        map.put("Client-Time", "" + System.currentTimeMillis());
        map.put("Variant-Type", PluginUtils.getWorkModeFlag());
        map.put("X-DADA-GWTYPE", "dada");
        // The Swimlane header is sent only in debug builds that have a non-empty swimlane
        // configured.
        if (DevUtil.isDebug() && !TextUtils.isEmpty(BasicColorGatewayConfig.getSwimlane())) {
            map.put("Swimlane", BasicColorGatewayConfig.getSwimlane());
        }
        // The rate-limit hash signs ":" + Sdcard-Id + ":" + Client-Time, e.g. ":abc:12345", so
        // both headers must be in the map before this step. Changing either one afterwards would
        // make it differ from the string that was hashed.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(":");
        stringBuilder.append(map.get("Sdcard-Id"));
        stringBuilder.append(":");
        stringBuilder.append(map.get("Client-Time"));
        map.put("Rate-Limit-Hash", getRateLimitHashNew(stringBuilder.toString(), AppContextHolder.getContext()));
        map.put("Request-Id", UUID.randomUUID().toString());
        map.put("Work-Mode", PhoneInfo.curWorkMode);
        // A non-zero city id takes precedence, and the adcode route is used only when the city id
        // is 0. Example: cityId 0 and adcode "100" give ADCODE / "100". With neither present, no
        // route headers are sent.
        if (PhoneInfo.cityId != 0) {
            map.put("X-DADA-ROUTE-KEY", "CITY-ID");
            map.put("X-DADA-ROUTE-VALUE", String.valueOf(PhoneInfo.cityId));
        } else if (!TextUtils.isEmpty(PhoneInfo.adcode)) {
            map.put("X-DADA-ROUTE-KEY", "ADCODE");
            map.put("X-DADA-ROUTE-VALUE", PhoneInfo.adcode);
        }
        return map;
    }

    /**
     * The token is cached and saved. Setting "1" or "" makes the next getAccessToken read storage,
     * which now holds that same value.
     */
    public static void setAccessToken(String accessToken) {
        HttpInterceptor.accessToken = accessToken;
        sharedPrefs.saveString("header_access_token", accessToken);
    }

    /**
     * Setting 0 makes getUserId reread storage on every call, and storage then holds 0.
     */
    public static void setUserId(int userId) {
        HttpInterceptor.userId = userId;
        sharedPrefs.putInt("header_user_id", userId);
    }


    /**
     * Both hashes come from the library loaded in the static block; getAuthKey, signature and
     * getVerificationHash all go through getHash with the application context.
     */
    public static native String getHash(String signedStr, Context context);

    public static native String getRateLimitHashNew(String paramString, Context context);


    /** The older version's retrofit clients: every request carries the app's headers. */
    @Override
    public void intercept(RequestFacade request) {
        // Each request gets a newly built header map, so each one carries its own Request-Id,
        // Client-Time and rate-limit hash.
        for (Map.Entry<String, String> header : buildHeaders().entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
    }

    /** A failed request reaches the caller's callback as the RetrofitError itself. */
    @Override
    public Throwable handleError(RetrofitError cause) {
        return cause;
    }

    @Override
    public Object beforeCall() {
        return null;
    }

    @Override
    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode, Object beforeCallData) {
        // Logs the method, base URL plus relative path, status code and elapsed milliseconds
        // through the debug log.
        DevUtil.d("HttpInterceptor", "%s %s%s: %d in %dms", requestInfo.getMethod(), requestInfo.getBaseUrl(),
                requestInfo.getRelativePath(), statusCode, elapsedTime);
    }
}
