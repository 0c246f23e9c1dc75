/*
 * Pairs a transporter id with a list of AgreementInfo entries, using plain accessors only.
 */
package com.velvafen.mobile.delivery.pojo.agreement;

import java.util.List;

public class SignedAgreements {
    /**
     * Null until set; the setter stores the given list reference and the getter returns that same
     * reference, so outside changes to the list show up here.
     */
    private List<AgreementInfo> agreementSignedList;
    private long transporterId;

    public List<AgreementInfo> getAgreementSignedList() {
        return agreementSignedList;
    }

    public long getTransporterId() {
        return transporterId;
    }

    public void setAgreementSignedList(List<AgreementInfo> agreementSignedList) {
        this.agreementSignedList = agreementSignedList;
    }

    public void setTransporterId(long transporterId) {
        this.transporterId = transporterId;
    }
}
