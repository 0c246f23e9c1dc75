/*
 * Describes a change to one order: its id, a change type code, a time-limit increase, and the
 * receiver address before and after. isAdressUpdate reads the change type, and the other fields
 * are plain values.
 */
package com.velvafen.mobile.android.pojo;

/**
 * 麦当劳订单修改类
 *
 */
public class McdonaldOrderUpdate {
    private long orderId;
    private int addressChangeType;
    private int addTimeLimit;
    private String oldReceiverAddress;
    private String newReceiverAddress;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getAddressChangeType() {
        return addressChangeType;
    }

    public void setAddressChangeType(int addressChangeType) {
        this.addressChangeType = addressChangeType;
    }

    public int getAddTimeLimit() {
        return addTimeLimit;
    }

    public void setAddTimeLimit(int addTimeLimit) {
        this.addTimeLimit = addTimeLimit;
    }

    public String getOldReceiverAddress() {
        return oldReceiverAddress;
    }

    public void setOldReceiverAddress(String oldReceiverAddress) {
        this.oldReceiverAddress = oldReceiverAddress;
    }

    public String getNewReceiverAddress() {
        return newReceiverAddress;
    }

    public void setNewReceiverAddress(String newReceiverAddress) {
        this.newReceiverAddress = newReceiverAddress;
    }

    /**
     * True only when addressChangeType is 1. The default 0 of a fresh object and any other code
     * give false, even when both address fields have been set.
     */
    public boolean isAdressUpdate() {
        return addressChangeType == 1;
    }
}
