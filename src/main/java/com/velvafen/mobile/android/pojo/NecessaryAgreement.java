/*
 * Holds one agreement record with an id, name, version, type, URL and needAssign code, each a
 * plain field with a getter and setter. The int fields read 0 until set, and no method here
 * interprets the type or needAssign values.
 */
package com.velvafen.mobile.android.pojo;

/**
 * 强制接入协议对象
 *
 */
public class NecessaryAgreement {

    /**
     * agreeementId (integer, optional): 协议id ,
     * agreementName (string, optional): 协议名 ,
     * agreementVersion (integer, optional): 协议版本号 ,
     * agreementType (integer, optional): 协议类型 ,
     * agreementUrl (string, optional): 协议url
     */
    private int agreeementId;

    private String agreementName;

    private int agreementVersion;

    private int agreementType;

    private String agreementUrl;

    /**
     * needAssign is not in the field list above. It is an int code kept and returned as set, and
     * its values have no meaning given here.
     */
    private int needAssign;
    /**
     * The getter and setter keep the field's spelling agreeementId, with three e's, so any mapping
     * by name has to match that spelling.
     */
    public int getAgreeementId() {
        return agreeementId;
    }

    public void setAgreeementId(int agreeementId) {
        this.agreeementId = agreeementId;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public int getAgreementVersion() {
        return agreementVersion;
    }

    public void setAgreementVersion(int agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public int getNeedAssign() {
        return needAssign;
    }

    public void setNeedAssign(int needAssign) {
        this.needAssign = needAssign;
    }
}
