/*
 * Result of a SIM card verification status query: an int activation status, 0 until set, and a
 * message for a toast.
 */
package com.velvafen.mobile.android.pojo;

public class JDSimCardVerifyStatusResult {
    public int getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    private int activationStatus;
    private String  toastMsg;

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }
}
