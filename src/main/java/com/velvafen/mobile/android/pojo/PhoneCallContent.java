/*
 * Holds a call instruction: a call type, an optional VirtualPhoneDialog with receiver and caller
 * numbers, and a callee number. Each is a plain field with a getter and setter, and nothing here
 * chooses between the dialog and the direct callee number.
 */
package com.velvafen.mobile.android.pojo;

/**
 * 新虚拟电话盒子的接口 content 解析
 *
 */
public class PhoneCallContent {
    /**
     * callType (integer, optional): 1 表示打虚拟电话盒子 ,
     * virtualPhoneDialog (virtualPhoneDialog, optional): 虚拟电话盒子信息 ,
     * calleePhone (string, optional): 被叫电话号码
     */
    private int callType;
    /**
     * Null until set, so callers must check it before reading the nested numbers.
     */
    private VirtualPhoneDialog virtualPhoneDialog;
    private String calleePhone;


    /**
     * Declared static, so it can be created without an outer PhoneCallContent instance.
     */
    public static class VirtualPhoneDialog {
        /**
         * receiverPhone (string, optional): 接单员电话号码 ,
         * callerPhone (string, optional): 虚拟(或)普通电话号码
         */
        private String receiverPhone;
        private String callerPhone;

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public String getCallerPhone() {
            return callerPhone;
        }

        public void setCallerPhone(String callerPhone) {
            this.callerPhone = callerPhone;
        }
    }

    public String getCalleePhone() {
        return calleePhone;
    }

    public void setCalleePhone(String calleePhone) {
        this.calleePhone = calleePhone;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public VirtualPhoneDialog getVirtualPhoneDialog() {
        return virtualPhoneDialog;
    }

    public void setVirtualPhoneDialog(VirtualPhoneDialog virtualPhoneDialog) {
        this.virtualPhoneDialog = virtualPhoneDialog;
    }
}
