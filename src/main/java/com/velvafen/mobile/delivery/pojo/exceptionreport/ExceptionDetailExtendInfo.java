package com.velvafen.mobile.delivery.pojo.exceptionreport;

import java.io.Serializable;
import java.util.List;

/**
 * Conditions that must all hold (status "1") before this exception may be reported, the text of
 * the confirm dialog, and the receiver the report is about.
 */
public class ExceptionDetailExtendInfo implements Serializable {

    private List<Condition> conditions;
    private String confirmTitle;
    private String confirmMsg;
    private String receiverName;
    private String receiverAddress;

    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    public String getConfirmTitle() {
        return confirmTitle;
    }

    public void setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    public String getConfirmMsg() {
        return confirmMsg;
    }

    public void setConfirmMsg(String confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    /** The texts of the SMS and the voice call a report without a code sends to the receiver. */
    private String smsMsg;
    private String voiceMsg;

    public String getSmsMsg() {
        return smsMsg;
    }

    public void setSmsMsg(String smsMsg) {
        this.smsMsg = smsMsg;
    }

    public String getVoiceMsg() {
        return voiceMsg;
    }

    public void setVoiceMsg(String voiceMsg) {
        this.voiceMsg = voiceMsg;
    }

    /** The supplier a simple report is about. */
    private String supplierName;
    private String supplierAddress;

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    /** The supplier's and the receiver's points that an address report starts from. */
    private double supplierLat;
    private double supplierLng;
    private double receiverLat;
    private double receiverLng;

    public double getSupplierLat() {
        return supplierLat;
    }

    public void setSupplierLat(double supplierLat) {
        this.supplierLat = supplierLat;
    }

    public double getSupplierLng() {
        return supplierLng;
    }

    public void setSupplierLng(double supplierLng) {
        this.supplierLng = supplierLng;
    }

    public double getReceiverLat() {
        return receiverLat;
    }

    public void setReceiverLat(double receiverLat) {
        this.receiverLat = receiverLat;
    }

    public double getReceiverLng() {
        return receiverLng;
    }

    public void setReceiverLng(double receiverLng) {
        this.receiverLng = receiverLng;
    }

    /**
     * One condition: id 1 arrived at the shop, 2 location, 3 time; status "1" met, "0" not met.
     */
    public static class Condition implements Serializable {
        private long id;
        private String name;
        private String status;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
