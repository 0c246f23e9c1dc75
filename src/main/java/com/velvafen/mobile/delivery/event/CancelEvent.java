package com.velvafen.mobile.delivery.event;

/**
 * Posted when an order cancel or exception report was sent: status 1 success, 0 failure.
 * needConfirm marks a cancel that the merchant still has to confirm.
 */
public class CancelEvent {

    public boolean needConfirm;
    private long orderId;
    private int reasonId;
    private int status;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
