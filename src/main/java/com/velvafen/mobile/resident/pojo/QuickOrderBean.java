/*
 * Holds one quick order's id, receiver name and receiver phone. Both the getters and the setters
 * turn null into the empty string, so the adapter's empty-phone check and the order id passed to
 * the presenter never get null from these getters.
 */
package com.velvafen.mobile.resident.pojo;

public class QuickOrderBean {
    private String orderId;
    /** 收货人姓名 */
    private String receiverName;
    /** 收货人手机号 */
    private String receiverPhone;

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public String getReceiverName() {
        return receiverName == null ? "" : receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone == null ? "" : receiverPhone;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId == null ? "" : orderId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName == null ? "" : receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone == null ? "" : receiverPhone;
    }
}
