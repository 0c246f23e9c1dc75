/*
 * A status int and a toast message. The status reads 0 and the message reads null when they are
 * absent.
 */
package com.velvafen.mobile.delivery.pojo;

public class JDSimCardVerifyStatusResult {
    private int activationStatus;
    private String toastMsg;

    public int getActivationStatus() {
        return this.activationStatus;
    }

    public String getToastMsg() {
        return this.toastMsg;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }
}
