/*
 * Holds one agreement entry as seven plain fields. Each field has a getter and a setter that store
 * and return the value unchanged, with no checks or derived values. Ints start at 0 and strings at
 * null until they are set. SignedAgreements keeps a list of these objects next to a transporter
 * id.
 */
package com.velvafen.mobile.delivery.pojo.agreement;

public class AgreementInfo {
    private int agreementId;
    private int agreementType;
    private String agreementUrl;
    private String agreementName;
    /**
     * Kept as an int rather than a boolean; nothing here limits it to 0 or 1, so any int passed to
     * the setter is kept as it is.
     */
    private int needAssign;
    private int agreementVersion;
    private int signStatus;

    public int getAgreementId() {
        return agreementId;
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

    public int getSignStatus() {
        return signStatus;
    }

    public void setAgreementId(int agreementId) {
        this.agreementId = agreementId;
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

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }
}
