package com.velvafen.mobile.delivery.pojo.offline;

/**
 * Server verdict on one order finished offline: status 1 accepted, 2 and 4 need a dialog, 3 rejected with errorMsg.
 */
public class OfflineResultData {

    private long orderId;
    private int status;
    private String errorMsg;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
