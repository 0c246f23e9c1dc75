package com.velvafen.mobile.delivery.pojo.account;

import java.util.List;

/**
 * Deposit refund about to be applied for: the amount, texts, and the accounts it goes to; refundId is sent when applying or cancelling.
 */
public class RefundCreate {

    private long refundId;
    private String refundAmount;
    private String refundDesc;
    private String refundHint;
    private List<RefundAccount> refundInfo;

    public long getRefundId() {
        return refundId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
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

    public String getRefundHint() {
        return refundHint;
    }

    public void setRefundHint(String refundHint) {
        this.refundHint = refundHint;
    }

    public List<RefundAccount> getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(List<RefundAccount> refundInfo) {
        this.refundInfo = refundInfo;
    }
}
