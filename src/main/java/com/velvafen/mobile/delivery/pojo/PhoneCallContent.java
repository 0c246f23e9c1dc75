/*
 * Describes how to place a phone call: an integer call type, the number being called, and an
 * optional VirtualPhoneDialog with caller and receiver numbers. Nothing is validated, so callType
 * reads 0 and the references stay null until set.
 */
package com.velvafen.mobile.delivery.pojo;

public class PhoneCallContent {
    private int callType;//1:物理号码,2:虚拟号码

    private String calleePhone;//被叫号码

    private VirtualPhoneDialog virtualPhoneDialog;

    public int getCallType() {
        return callType;
    }

    public String getCalleePhone() {
        return calleePhone;
    }

    public VirtualPhoneDialog getVirtualPhoneDialog() {
        return virtualPhoneDialog;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setCalleePhone(String calleePhone) {
        this.calleePhone = calleePhone;
    }

    public void setVirtualPhoneDialog(VirtualPhoneDialog virtualPhoneDialog) {
        this.virtualPhoneDialog = virtualPhoneDialog;
    }

    /**
     * A static nested type, so it can be created without an outer instance; both numbers start
     * null.
     */
    public static class VirtualPhoneDialog {
        private String callerPhone;

        private String receiverPhone;

        public String getCallerPhone() {
            return callerPhone;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public void setCallerPhone(String callerPhone) {
            this.callerPhone = callerPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }
    }
}
