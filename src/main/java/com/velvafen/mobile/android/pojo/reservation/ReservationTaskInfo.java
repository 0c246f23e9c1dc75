/*
 * Describes one reservation task: its status, work mode, supplier location and ids, and a date
 * string and notify URL. Apart from getStatusStr(), it only holds data. getStatusStr() maps the
 * integer status through the private constants to a display label.
 */
package com.velvafen.mobile.android.pojo.reservation;

public class ReservationTaskInfo {
    /**
     * The four codes match the field's comment on reservationStatus and are read only by
     * getStatusStr().
     */
    private static final int HAS_RESERVED = 1;
    private static final int DELIVERYING = 2;
    private static final int FINISHED = 3;
    private static final int CANCELED = 4;


    private int taskId;
    private int reservationStatus;//1-已预约，2-配送中，3-已完成，4-已取消
    private String workMode;//工作模式

    private int supplierId;
    private String supplierName;
    private String supplierAddress;
    private double supplierLat;
    private double supplierLng;
    private String taskDateStr;
    private String notifyUrl;

    private String reservationId;
    private String packageReMark;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(int reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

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

    public String getTaskDateStr() {
        return taskDateStr;
    }

    public void setTaskDateStr(String taskDateStr) {
        this.taskDateStr = taskDateStr;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getPackageReMark() {
        return packageReMark;
    }

    public void setPackageReMark(String packageReMark) {
        this.packageReMark = packageReMark;
    }

    /**
     * Maps status 1 to 4 to their labels. Any other value falls through to the catch-all label,
     * including 0, which an unset status holds.
     */
    public String getStatusStr(){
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
}
