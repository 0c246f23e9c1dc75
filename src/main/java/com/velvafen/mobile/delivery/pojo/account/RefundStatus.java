/*
 * Holds a refund state as an int code together with a text describing it; neither field is checked
 * or defaulted.
 */
package com.velvafen.mobile.delivery.pojo.account;

public class RefundStatus {
    private String refundStatusInfo;
    private int refundStatus;

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRefundStatusInfo() {
        return refundStatusInfo;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundStatusInfo(String refundStatusInfo) {
        this.refundStatusInfo = refundStatusInfo;
    }

}
