/*
 * Holds a refund status code and its text; nothing here checks or maps the code, and an unset code
 * reads as 0.
 */
package com.velvafen.mobile.android.pojo.account;

public class RefundStatus {

    private int refundStatus;
    private String refundStatusInfo;

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundStatusInfo() {
        return refundStatusInfo;
    }

    public void setRefundStatusInfo(String refundStatusInfo) {
        this.refundStatusInfo = refundStatusInfo;
    }
}
