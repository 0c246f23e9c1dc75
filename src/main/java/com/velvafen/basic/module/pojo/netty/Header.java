/*
 * Builds the header attached to long-connection packets and keeps one static authHead holding the
 * most recent auth key and user id. A full build copies app, device, city and network details from
 * PhoneInfo and AppStateUtil, takes user id and token from HttpInterceptor, derives an auth key
 * from the current time and replaces authHead. A short build stamps only the current time and
 * reuses authHead's key. createLoginHeader always does a full build, while
 * createUploadLocationHeader does one only while authHead is still null.
 */
package com.velvafen.basic.module.pojo.netty;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.pojo.PhoneInfo;

import app.util3.AppContextHolder;
import app.util3.AppStateUtil;

public class Header {
    private String appName;
    private String appVersion;
    private String authKey;
    private String cityCode;
    private Integer cityId;
    private String model;
    private String network;
    private String osVersion;
    private String platform;
    private String sdcardId;
    private String userToken;
    private Integer userId;
    private Long clientTime;

    /**
     * Shared by every caller and thread; null until the first full build and replaced, not
     * updated, on each full build.
     */
    private static Header authHead;

    /**
     * isNeedAll picks the full field set or the short form, which needs authHead to be non-null
     * already; clientTime is set in both.
     */
    private static Header create(boolean isNeedAll) {
        Header header = new Header();
        // One timestamp feeds both clientTime and the auth key input, so in a full build they
        // describe the same instant.
        Long now = System.currentTimeMillis();
        header.clientTime = now;
        if (isNeedAll) {
            header.appName = PhoneInfo.appName;
            header.appVersion = PhoneInfo.versionName;
            header.authKey = HttpInterceptor.getAuthKey(now.toString());
            createAuthHead(header.authKey);
            header.cityCode = PhoneInfo.cityCode;
            header.cityId = PhoneInfo.cityId;
            header.model = PhoneInfo.model;
            header.network = AppStateUtil.getNetworkType(AppContextHolder.getContext());
            header.osVersion = PhoneInfo.osVersion;
            header.platform = "Android";
            header.sdcardId = PhoneInfo.uniqueDeviceId;
            header.userId = HttpInterceptor.getUserId();
            header.userToken = HttpInterceptor.getUserToken();
        } else {
            // In the shown callers this runs only when authHead is non-null. The key comes from
            // the last full build while clientTime is new: after a full build at 1000 ms, a short
            // build at 5000 ms sends clientTime 5000 with the key made from "1000". All other
            // fields stay null.
            header.authKey = authHead.getAuthKey();
        }
        return header;
    }

    private static void createAuthHead(String authKey) {
        authHead = new Header();
        authHead.setAuthKey(authKey);
        authHead.setUserId(HttpInterceptor.getUserId());
    }

    /**
     * Always a full build, so each login header carries a fresh key and replaces authHead.
     */
    public static Header createLoginHeader() {
        return create(true);
    }

    /**
     * Falls back to a full build while no authHead exists, so the first call also fills authHead;
     * later calls return only clientTime and the reused key.
     */
    public static Header createUploadLocationHeader() {
        return create(authHead == null);
    }

    /**
     * Returns the shared object itself, so changing it through its setters changes what later
     * short builds reuse; null before any full build.
     */
    public static Header getAuthHead() {
        return authHead;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAuthKey() {
        return authKey;
    }

    public String getCityCode() {
        return cityCode;
    }

    public Integer getCityId() {
        return cityId;
    }

    public Long getClientTime() {
        return clientTime;
    }

    public String getModel() {
        return model;
    }

    public String getNetwork() {
        return network;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSdcardId() {
        return sdcardId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public void setClientTime(Long clientTime) {
        this.clientTime = clientTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSdcardId(String sdcardId) {
        this.sdcardId = sdcardId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
