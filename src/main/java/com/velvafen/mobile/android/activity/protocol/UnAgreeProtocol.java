/*
 * Carries a transporter ID and a list of UnAgreeChild records, each with an agreement ID, a
 * version number and an agreement URL. Both classes are Serializable and expose their fields
 * through plain getters and setters that do no checking.
 */
package com.velvafen.mobile.android.activity.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * 未同意协议的bean类
 */
public class UnAgreeProtocol implements Serializable {

    //未同意的协议列表
    List<UnAgreeChild> transporterAgreements;

    //用户ID
    String transporterId;

    public String getTransporterId() {
        return transporterId;
    }

    public void setTransporterId(String transporterId) {
        this.transporterId = transporterId;
    }

    /**
     * Returns the stored list reference itself, or null if it was never set.
     */
    public List<UnAgreeChild> getTransporterAgreements() {
        return transporterAgreements;
    }

    public void setTransporterAgreements(List<UnAgreeChild> transporterAgreements) {
        this.transporterAgreements = transporterAgreements;
    }

    /**
     * As a non-static inner class, each UnAgreeChild holds a reference to an enclosing
     * UnAgreeProtocol, so one is needed to create it and serializing a child also writes that
     * outer object.
     */
    public class UnAgreeChild implements Serializable {

        /**
         * Stays 0 until set, since int fields default to zero.
         */
        int agreementId;

        int version;

        String agreementUrl;

        public int getAgreementId() {
            return agreementId;
        }

        public void setAgreementId(int agreementId) {
            this.agreementId = agreementId;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public void setAgreementUrl(String agreementUrl) {
            this.agreementUrl = agreementUrl;
        }
    }

}
