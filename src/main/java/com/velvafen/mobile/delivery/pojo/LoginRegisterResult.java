package com.velvafen.mobile.delivery.pojo;

import com.velvafen.mobile.delivery.pojo.im.IMTokenInfo;

/**
 * Reply of the login and register calls: the session token and user id, the IM token, and the
 * operator and courier ids used by the care plugin.
 */
public class LoginRegisterResult {

    private String accessToken;
    private int userid;
    private IMTokenInfo imInfo;
    private String operatorId;
    private Long courierId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public IMTokenInfo getImInfo() {
        return imInfo;
    }

    public void setImInfo(IMTokenInfo imInfo) {
        this.imInfo = imInfo;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }
}
