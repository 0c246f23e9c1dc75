/*
 * Builds the header objects attached to socket-channel messages. A full header is filled from
 * PhoneInfo, NetworkUtil and HttpInterceptor, and its auth key is derived from its own client
 * time. Building a full header also replaces the static authHead cache. The cache is a reduced
 * header that holds only that auth key and the user id. Location-upload headers reuse the cached
 * key when one exists, so they carry only a timestamp and the auth key.
 */
package com.velvafen.mobile.library.netty.model;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.NetworkUtil;

public class Header {
    /**
     * Shared cache read by create(false) and getAuthHead. Each full header replaces it, so it
     * always reflects the latest full header's auth key and the user id at that moment.
     */
    private static Header authHead;
    private String authKey;
    private String userToken;
    private Integer userId;
    private Integer cityId;
    private String cityCode;
    private Long clientTime;
    private String appName;
    private String appVersion;
    private String osVersion;
    private String platform;
    private String sdcardId;
    private String model;
    private String network;

    public Long getClientTime() {
        return clientTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public void setClientTime(Long clientTime) {
        this.clientTime = clientTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getSdcardId() {
        return sdcardId;
    }

    public void setSdcardId(String sdcardId) {
        this.sdcardId = sdcardId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }


    /**
     * Every header gets a fresh clientTime. With isFull false, only authKey is copied from
     * authHead. That branch needs authHead to be non-null, and the only caller checks this before
     * taking it.
     */
    private static Header create(boolean isFull) {
        Header header = new Header();
        header.clientTime = System.currentTimeMillis();
        if (isFull) {
            header.appName = PhoneInfo.appName;
            header.appVersion = PhoneInfo.versionName;
            // The key is derived from this header's own timestamp string, so two full headers
            // built at different milliseconds can carry different keys.
            header.authKey = HttpInterceptor.getAuthKey(header.clientTime.toString());
            // The cache must be refreshed here, because later lightweight headers copy whatever
            // key authHead holds.
            Header.createAuthHead(header.authKey);
            header.cityCode = PhoneInfo.cityCode;
            header.cityId = PhoneInfo.cityId;
            header.model = PhoneInfo.model;
            header.network = NetworkUtil.getNetWorkTypeStr(Container.getContext());
            header.osVersion = PhoneInfo.osVersion;
            header.platform = "Android";
            header.sdcardId = HttpInterceptor.getSdcardId(Container.getContext());
            header.userId = HttpInterceptor.getUserId();
            header.userToken = HttpInterceptor.getUserToken();
        } else {
            // reuse the auth key of the cached auth header
            header.authKey = authHead.authKey;
        }
        return header;
    }

    public static Header createLoginHeader() {
        return create(true);
    }


    public static Header createUploadLocationHeader() {
        // For example, the first call finds authHead null and builds a full header, which also
        // fills authHead. Later calls build a lightweight header with only clientTime and authKey
        // set, until nothing resets the cache.
        return create(authHead == null);
    }

    /**
     * The cached header has only authKey and userId. Its clientTime and the other fields stay
     * null.
     */
    private static void createAuthHead(String authKey) {
        authHead = new Header();
        Header.authHead.authKey = authKey;
        authHead.userId = HttpInterceptor.getUserId();
    }

    public static Header getAuthHead() {
        return authHead;
    }
}
