/*
 * One reserved delivery task: a task id, a reservation id, date and work-mode strings, supplier
 * name, address and coordinates, a package remark and a notify address, plus a numeric status.
 * getStatusStr turns the status into a Chinese label. The other methods are plain accessors with
 * no defaults.
 */
package com.velvafen.mobile.delivery.pojo.reservation;

public class ReservationTaskInfo {

    /**
     * Private codes that only getStatusStr compares against; outside code sees only the raw int
     * from getReservationStatus.
     */
    private static final int HAS_RESERVED = 1;
    private static final int DELIVERYING = 2;
    private static final int FINISHED = 3;
    private static final int CANCELED = 4;

    private int reservationStatus;
    /**
     * The task id is a long and the reservation id is a String; they are two separate identifiers.
     */
    private long taskId;
    private String reservationId;
    private String notifyUrl;
    private String taskDateStr;
    private String workMode;
    private int supplierId;
    private String supplierName;
    private String supplierAddress;
    /**
     * Latitude and longitude are doubles that stay 0.0 when not set.
     */
    private double supplierLat;
    private double supplierLng;
    private String packageReMark;


    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPackageReMark() {
        return packageReMark;
    }

    public String getReservationId() {
        return reservationId;
    }

    public int getReservationStatus() {
        return reservationStatus;
    }

    public String getStatusStr() {
        // Codes 1 to 4 give the labels reserved, delivering, finished and cancelled. For example,
        // status 2 gives the delivering label. Any other value, including the unset default 0,
        // falls to default and gives the ended label rather than an error.
        switch (reservationStatus){
            case HAS_RESERVED:
                return "已预约";
            case DELIVERYING:
                return "配送中";
            case FINISHED:
                return "已完成";
            case CANCELED:
                return "已取消";
            default:
                return "已结束";
        }

    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public double getSupplierLat() {
        return supplierLat;
    }

    public double getSupplierLng() {
        return supplierLng;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getTaskDateStr() {
        return taskDateStr;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPackageReMark(String packageReMark) {
        this.packageReMark = packageReMark;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public void setReservationStatus(int reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierLat(double supplierLat) {
        this.supplierLat = supplierLat;
    }

    public void setSupplierLng(double supplierLng) {
        this.supplierLng = supplierLng;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTaskDateStr(String taskDateStr) {
        this.taskDateStr = taskDateStr;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

}
