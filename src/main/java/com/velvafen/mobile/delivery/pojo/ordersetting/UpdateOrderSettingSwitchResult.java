/*
 * Result of updating an order-setting switch: a numeric code plus optional agreement details, all
 * held in plain fields with getters and setters and no logic. The agreement's numbers default to 0
 * and its strings to null when not set.
 */
package com.velvafen.mobile.delivery.pojo.ordersetting;

public class UpdateOrderSettingSwitchResult {

    private AgreementInfoBean agreementInfo;
    private int code;

    public AgreementInfoBean getAgreementInfo() {
        // Returned as stored and may be null, so check before reading the agreement fields.
        return agreementInfo;
    }

    public void setAgreementInfo(AgreementInfoBean agreementInfo) {
        this.agreementInfo = agreementInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested class, so it can be created without an outer result instance.
     */
    public static class AgreementInfoBean {

        /**
         * These int fields are raw codes and counters; this class gives them no meaning and does
         * no range checks.
         */
        private int agreementId;
        private String agreementName;
        private int agreementType;
        /**
         * Returned as stored, with no empty-string fallback, so callers must handle null before
         * opening it.
         */
        private String agreementUrl;
        private int agreementVersion;
        private int needAssign;
        private int signStatus;

        public int getAgreementId() {
            return agreementId;
        }

        public void setAgreementId(int agreementId) {
            this.agreementId = agreementId;
        }

        public String getAgreementName() {
            return agreementName;
        }

        public void setAgreementName(String agreementName) {
            this.agreementName = agreementName;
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

        public int getAgreementVersion() {
            return agreementVersion;
        }

        public void setAgreementVersion(int agreementVersion) {
            this.agreementVersion = agreementVersion;
        }

        public int getNeedAssign() {
            return needAssign;
        }

        public void setNeedAssign(int needAssign) {
            this.needAssign = needAssign;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }
    }
}
