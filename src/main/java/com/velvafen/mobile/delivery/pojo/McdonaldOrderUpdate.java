/*
 * Holds one order's update: the order id, a change type code, the old and new receiver addresses
 * as text, and an added time limit, with isAdressUpdate as the only derived check.
 */
package com.velvafen.mobile.delivery.pojo;

public class McdonaldOrderUpdate {
    private long orderId;
    private int addressChangeType; // 1为地址变更
    private String oldReceiverAddress;
    private String newReceiverAddress;
    private int addTimeLimit;//发单后加时时间

    public int getAddTimeLimit() {
        return addTimeLimit;
    }

    public int getAddressChangeType() {
        return addressChangeType;
    }

    public String getNewReceiverAddress() {
        return newReceiverAddress;
    }

    public String getOldReceiverAddress() {
        return oldReceiverAddress;
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * True only for change type 1; the default 0 and any other code read as no address change, and
     * the address fields are not checked.
     */
    public boolean isAdressUpdate() {
        return addressChangeType == 1;
    }

    public void setAddTimeLimit(int addTimeLimit) {
        this.addTimeLimit = addTimeLimit;
    }

    public void setAddressChangeType(int addressChangeType) {
        this.addressChangeType = addressChangeType;
    }

    public void setNewReceiverAddress(String newReceiverAddress) {
        this.newReceiverAddress = newReceiverAddress;
    }

    public void setOldReceiverAddress(String oldReceiverAddress) {
        this.oldReceiverAddress = oldReceiverAddress;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
