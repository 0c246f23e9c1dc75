/*
 * Holds one agreement's name, type, version, URL, id and a needAssign code, all as plain fields
 * with getters and setters and no logic.
 */
package com.velvafen.mobile.delivery.pojo;

public class NecessaryAgreement {
    private String agreementName;
    private int agreementType;
    private int agreementVersion;
    private String agreementUrl;
    /**
     * The getter and setter names repeat this field's spelling exactly, so callers must use
     * getAgreeementId and setAgreeementId as written.
     */
    private int agreeementId;
    /**
     * An int code rather than a boolean; it and the other ints default to 0 when unset, and no
     * value is checked here.
     */
    private int needAssign;

    public int getAgreeementId() {
        return agreeementId;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public int getAgreementVersion() {
        return agreementVersion;
    }

    public int getNeedAssign() {
        return needAssign;
    }

    public void setAgreeementId(int agreeementId) {
        this.agreeementId = agreeementId;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setAgreementVersion(int agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public void setNeedAssign(int needAssign) {
        this.needAssign = needAssign;
    }
}
