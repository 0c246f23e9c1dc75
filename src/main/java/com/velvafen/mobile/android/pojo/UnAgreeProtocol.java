/*
 * Holds, for one transporterId, a list of agreements it has not accepted. Each entry carries an
 * agreement id, a version and a URL. Both classes are Serializable, so the whole structure can go
 * through Java serialization.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;
import java.util.List;

public class UnAgreeProtocol implements Serializable {
    String transporterId;

    public String getTransporterId() {
        return transporterId;
    }

    public void setTransporterId(String transporterId) {
        this.transporterId = transporterId;
    }

    List<UnAgreeChild> transporterAgreements;

    public List<UnAgreeChild> getTransporterAgreements() {
        return transporterAgreements;
    }

    public void setTransporterAgreements(List<UnAgreeChild> transporterAgreements) {
        this.transporterAgreements = transporterAgreements;
    }


    /**
     * This is a non-static inner class, so each instance keeps a hidden reference to its enclosing
     * UnAgreeProtocol. Creating one outside the class needs an outer instance (outer.new
     * UnAgreeChild()), and serializing a child also serializes that outer object.
     */
    public class UnAgreeChild implements Serializable {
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
