/*
 * Serializable carrier for one face-verification session's identity values, filled by
 * VerityFaceEngine and passed to the face activities as the "IdentitySdkParams" intent extra.
 * Members are plain accessors, apart from buildLocalSessionId, which generates a local session id.
 * setSessionId and buildLocalSessionId both write sessionId, so whichever runs last wins.
 */
package com.selroza.risk.identity.face.bean;

import com.selroza.risk.identity.face.utils.LocalRandomSessionIdUtil;

import java.io.Serializable;

/**
 * Serializable lets the object travel in an Intent extra; every field is a String or boolean, so
 * default serialization covers them all.
 */
public class IdentitySdkParams implements Serializable {

    private String businessId; //业务ID
    private String appName;
    private String appAuthorityKey;//密钥
    private String verifyToken;
    /**
     * Defaults to false; the engine never sets it.
     */
    private boolean nolight;//是否关闭补光
    /**
     * The engine never sets it, so it stays null unless a caller sets it.
     */
    private String extension;//扩展字段
    /**
     * The engine sets this from identitySDKUUID, the same value as uuid_from_identity, until
     * buildLocalSessionId replaces it.
     */
    private String sessionId;

    private String userId;//pin

    private String idCardToken;//身份信息token

    private String uuid_from_identity;//uuid  和IdentitySDKUUID是一个字段
    private String verify_type;//一次进件还是二次进件
    private String accountType;//账户类型
    private String accountValue;//账户名称
    /**
     * Filled from the caller bundle's "token"; the return bundle's "token" goes to idCardToken
     * instead.
     */
    private  String token;
    public String getVerify_type() {
        return verify_type;
    }


    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public String getUuid_from_identity() {
        return uuid_from_identity;
    }


    public void setUuid_from_identity(String uuid_from_identity) {
        this.uuid_from_identity = uuid_from_identity;
    }


    public String getBusinessId() {
        return businessId;
    }


    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }


    public String getAppName() {
        return appName;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }


    public String getAppAuthorityKey() {
        return appAuthorityKey;
    }


    public void setAppAuthorityKey(String appAuthorityKey) {
        this.appAuthorityKey = appAuthorityKey;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }


    public String getExtension() {
        return extension;
    }


    public void setExtension(String extension) {
        this.extension = extension;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getIdCardToken() {
        return idCardToken;
    }


    public void setIdCardToken(String idCardToken) {
        this.idCardToken = idCardToken;
    }


    public String getSessionId() {
        return sessionId;
    }

    /**
     * String concatenation of the current time in milliseconds with the helper's output, e.g.
     * 1234567890123 followed by that string; it discards any id set through setSessionId.
     */
    public void buildLocalSessionId() {
        this.sessionId = System.currentTimeMillis() + LocalRandomSessionIdUtil.buildUUid();
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountValue() {
        return accountValue;
    }

    public void setAccountValue(String accountValue) {
        this.accountValue = accountValue;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNolight() {
        return nolight;
    }

    public void setNolight(boolean nolight) {
        this.nolight = nolight;
    }
}
