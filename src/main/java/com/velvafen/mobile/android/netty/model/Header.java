/*
 * Carries client metadata for a message: app name and version, device model, OS version, network
 * type, city, user id and token, a client timestamp and an auth key. create() is the factory that
 * fills a fresh instance from PhoneInfo fields, HttpInterceptor and NetworkUtil. It stamps
 * clientTime with the current milliseconds and derives authKey from that timestamp's text. Each
 * create() call also replaces the shared static authHead with a smaller Header holding only that
 * auth key and the user id. So getAuthHead() returns null until create() has run once, and
 * afterwards reflects the latest call; nothing here is synchronized.
 */
package com.velvafen.mobile.android.netty.model;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.NetworkUtil;

public class Header{
    private String authKey;
    private String appName;
    private String appVersion;
    private String userToken;
    private Integer cityId;
    private String cityCode;
    private Integer userId;
    private Long	clientTime;
    private String  model;
    private String  osVersion;
    private String  sdcardId;
    private String  network;
    private String  platform;

    /**
     * Shared by all callers and written only by createAuthHead, so it holds the key from the most
     * recent create().
     */
    private static Header authHead;

    public Header() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only gives the
        // constructor a reference to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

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
     * 构建Header
     */
    public static Header create() {
        Header header = new Header();
        header.setAppName(PhoneInfo.appName);
        header.setAppVersion(PhoneInfo.versionName);
        header.setClientTime(System.currentTimeMillis());
        // clientTime must already be set on the line above, because the key is computed from its
        // decimal string; reordering would make getClientTime() return null and the toString()
        // call throw a NullPointerException.
        header.setAuthKey(HttpInterceptor.getAuthKey(header.getClientTime().toString()));

        // Refreshes the static authHead with the key just computed, before the remaining fields
        // are filled.
        createAuthHead(header.getAuthKey());

        header.setCityCode(PhoneInfo.cityCode);
        header.setCityId(PhoneInfo.cityId);
        header.setModel(PhoneInfo.model);
        header.setNetwork(NetworkUtil.getNetWorkTypeStr(Container.getContext()));
        header.setOsVersion(PhoneInfo.osVersion);
        // A fixed value, while every other field comes from device or session state.
        header.setPlatform("Android");
        header.setSdcardId(HttpInterceptor.getSdcardId(Container.getContext()));
        header.setUserId(HttpInterceptor.getUserId());
        header.setUserToken(HttpInterceptor.getUserToken());
        return header;
    }

    private static void createAuthHead(String authKey) {
        authHead = new Header();
        authHead.setAuthKey(authKey);
        authHead.setUserId(HttpInterceptor.getUserId());
    }

    public static Header getAuthHead() {
        return authHead;
    }

}
