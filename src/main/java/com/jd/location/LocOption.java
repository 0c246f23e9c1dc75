package com.jd.location;

import android.os.Bundle;

/**
 * The client's options, sent to LocService as a Bundle; the keys are the ones
 * ClientManager.setClientParams reads.
 */
public class LocOption {
    private int interval = LocUtils.LocInterval;
    private int clientLocType = 2;
    private int locStatus = 2;
    private String notifiTitle;
    private String notifiText;
    private int icon;
    private String action;
    private int srcId;
    private boolean closeTrace;
    private boolean canUpload = true;
    private boolean isCollect = true;
    private String userId = "";
    private String carnum = "";
    private String userToken = "";
    private String userDeviceId = "";
    private String useraccount = "";
    private String authType = "";
    private String siteId = "";
    private int screenWidth = 1440;
    private int screenHeight = 960;

    public Bundle getOptionBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("interval", interval);
        bundle.putInt("clientLocType", clientLocType);
        bundle.putInt("locStatus", locStatus);
        bundle.putString("notiTitle", notifiTitle);
        bundle.putString("notiText", notifiText);
        bundle.putInt("icon", icon);
        bundle.putString("action", action);
        bundle.putInt("srcId", srcId);
        bundle.putBoolean("closeTrace", closeTrace);
        bundle.putBoolean("canUpload", canUpload);
        bundle.putBoolean("isCollect", isCollect);
        bundle.putString("userId", userId);
        bundle.putString("carnum", carnum);
        bundle.putString("userToken", userToken);
        bundle.putString("userDeviceId", userDeviceId);
        bundle.putString("useraccount", useraccount);
        bundle.putString("authType", authType);
        bundle.putString("siteId", siteId);
        bundle.putInt("screenWidth", screenWidth);
        bundle.putInt("screenHeight", screenHeight);
        return bundle;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getClientLocType() {
        return clientLocType;
    }

    public void setClientLocType(int clientLocType) {
        this.clientLocType = clientLocType;
    }

    public int getLocStatus() {
        return locStatus;
    }

    public void setLocStatus(int locStatus) {
        this.locStatus = locStatus;
    }

    public void setNotifi_title(String title) {
        this.notifiTitle = title;
    }

    public void setNotifi_text(String text) {
        this.notifiText = text;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getSrcId() {
        return srcId;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    public void setCloseTrace(boolean closeTrace) {
        this.closeTrace = closeTrace;
    }

    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }

    public void setCollect(boolean collect) {
        this.isCollect = collect;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
