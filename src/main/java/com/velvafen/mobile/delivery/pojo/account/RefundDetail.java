package com.velvafen.mobile.delivery.pojo.account;

import java.util.List;

/**
 * A deposit refund in progress: its status and text, the amount, and the accounts it goes to.
 */
public class RefundDetail {

    private int status;
    private String statusDesc;
    private String refundAmount;
    private String refundDesc;
    private List<RefundAccount> refundDetails;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }

    public List<RefundAccount> getRefundDetails() {
        return refundDetails;
    }

    public void setRefundDetails(List<RefundAccount> refundDetails) {
        this.refundDetails = refundDetails;
    }
}
