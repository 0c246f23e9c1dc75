package com.velvafen.mobile.delivery.pojo;

/**
 * Push of an order cancelled by the merchant: the order, shop, address, reason, and the allowance paid to the courier.
 */
public class OrderCancelInfo {

    private long orderId;
    private String supplierName;
    private String receiverAddress;
    /** cancel reason */
    private String content;
    /** yuan, empty when none */
    private String allowance;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }
}
