/*
 * Holds one agreement's id, name, version, type, link and needAssign value, with no checks or
 * derived values: each field is read and written only through its own getter and setter.
 */
package com.velvafen.mobile.android.pojo.agreement;

/**
 * 合同信息
 */
public class AgreementInfo {
    /**
     * The field and its accessors are spelled agreeementId, with three e's, so any name-based
     * mapping uses that spelling and renaming it changes the key.
     */
    private int agreeementId;
    private String agreementName;
    private int agreementVersion;
    private int agreementType;//合同类型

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

    /**
     * needAssign is an int rather than a boolean, and this class does not define which values it
     * takes.
     */
    public int getNeedAssign() {
        return needAssign;
    }

    public void setNeedAssign(int needAssign) {
        this.needAssign = needAssign;
    }

    private String agreementUrl;
    private int needAssign;

}
