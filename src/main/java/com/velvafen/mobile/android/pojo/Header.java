/*
 * Holds the header values sent with requests and builds them in two ways. A full build stamps
 * clientTime, reads app, device, city, network and user values, and derives authKey from the
 * clientTime string. It also caches a separate static header that holds only that authKey and the
 * userId. A short build stamps a new clientTime and copies authKey from that cache, leaving the
 * other fields null. createLoginHeader always does the full build. createUploadLocationHeader does
 * it only while nothing is cached yet.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.BusProvider;
import com.pelbeza.commons.tools.NetworkUtils;

public class Header {

    /**
     * Shared across every Header; stays null until the first full build and is replaced on each
     * full build after that.
     */
    private static Header authHead;

    private Long clientTime;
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
    private Integer userId;
    private String userToken;

    /**
     *
     * 客户端此时时间戳
     */
    public Long getClientTime() {
        return clientTime;
    }

    /**
     * 用户 id
     */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     *
     * 城市 id
     */
    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }


    public void setClientTime(Long clientTime) {
        this.clientTime = clientTime;
    }


    /**
     * 请求源
     */
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * App 版本
     */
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

    /**
     * 用户手机 OS 版本信息
     */
    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * 城市码
     */
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * sdcard id
     */
    public String getSdcardId() {
        return sdcardId;
    }

    public void setSdcardId(String sdcardId) {
        this.sdcardId = sdcardId;
    }



    /**
     * 设备型号
     */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 网络类型 2G,3G,4G，wifi等
     */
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

    /**
     * 用户认证信息，由 clientTime 生成
     */
    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    /**
     * loginUsedHead chooses the branch: true fills every field, false copies only authKey from
     * authHead, which must be non-null then.
     */
    private static Header create(boolean loginUsedHead) {
        Header header = new Header();
        // Set on both branches; in the full branch its decimal string is the input to getAuthKey.
        header.clientTime = System.currentTimeMillis();
        if (loginUsedHead) {
            header.appName = PhoneInfo.appName;
            header.appVersion = PhoneInfo.versionName;

            header.authKey = HttpInterceptor.getAuthKey(header.clientTime.toString());
            // Caching here lets later upload headers reuse this authKey without a full build.
            createAuthHead(header.authKey);

            header.cityCode = PhoneInfo.cityCode;
            header.cityId = PhoneInfo.cityId;
            header.model = PhoneInfo.model;
            header.network = NetworkUtils.getNetworkType(BusProvider.getContext());
            header.osVersion = PhoneInfo.osVersion;
            header.platform = "Android";
            header.sdcardId = HttpInterceptor.getSdcardId(BusProvider.getContext());
            header.userId = HttpInterceptor.getUserId();
            header.userToken = HttpInterceptor.getUserToken();
        } else {
            // clientTime is fresh, but authKey is the one derived from the earlier full build's
            // time; userId and the device fields stay null.
            header.authKey = authHead.authKey;
        }
        return header;
    }

    /**
     * 登录时必须有的 Header 信息
     */
    public static Header createLoginHeader() {
        return Header.create(true);
    }

    /**
     * 上传经纬度也需要携带 Header 信息
     **/
    public static Header createUploadLocationHeader() {
        // The first call, with no cached head, does the full build and fills the cache; later
        // calls get a fresh time plus the cached authKey only.
        return Header.create(null == authHead);
    }

    /**
     * 缓存认证头（authKey 与 userId），供后续上传经纬度复用
     */
    private static void createAuthHead(String authkey) {
        // A new object replaces the old cache instead of changing it; userId is read again from
        // HttpInterceptor.
        authHead = new Header();
        authHead.authKey = authkey;
        authHead.userId = HttpInterceptor.getUserId();
    }

    public static Header getAuthHead() {
        // Null until a full build has run.
        return authHead;
    }

}
