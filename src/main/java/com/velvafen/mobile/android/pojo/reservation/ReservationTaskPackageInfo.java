/*
 * Describes one supplier's reservation package: supplier location, task count, date, revenue
 * texts, remark and mark-up price. The two distance methods measure from the device position in
 * PhoneInfo.lat and PhoneInfo.lng to the supplier's coordinates through GeocodeUtils. One returns
 * the result directly, the other delivers it through a callback.
 */
package com.velvafen.mobile.android.pojo.reservation;

import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.pelbeza.commons.pojo.PhoneInfo;

public class ReservationTaskPackageInfo {

    private int supplierId;
    private String supplierName;
    private String supplierAddress;
    private double supplierLat;
    private double supplierLng;
    private int taskCount;
    private String taskDateStr;
    private String notifyUrl;
    private String workMode;//工作模式

    private String estimatedRevenue;
    private String estimatedRevenueContent;
    private String packageReMark;
    private double markUpPrice;//加价金额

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

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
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

    public String getEstimatedRevenue() {
        return estimatedRevenue;
    }

    public void setEstimatedRevenue(String estimatedRevenue) {
        this.estimatedRevenue = estimatedRevenue;
    }

    public String getEstimatedRevenueContent() {
        return estimatedRevenueContent;
    }

    public void setEstimatedRevenueContent(String estimatedRevenueContent) {
        this.estimatedRevenueContent = estimatedRevenueContent;
    }

    public String getPackageReMark() {
        return packageReMark;
    }

    public void setPackageReMark(String packageReMark) {
        this.packageReMark = packageReMark;
    }

    public double getMarkUpPrice() {
        return markUpPrice;
    }

    public void setMarkUpPrice(double markUpPrice) {
        this.markUpPrice = markUpPrice;
    }

    /**
     * Returns the distance at once, reading the device position at the time of the call. A null
     * result from GeocodeUtils becomes 0f, so callers cannot tell a failed lookup from a zero
     * distance.
     */
    public Float supplierDistanceBetweenYou() {
        Integer distance = GeocodeUtils.calculateDistanceSync(PhoneInfo.lat,
                PhoneInfo.lng,
                this.getSupplierLat(),
                this.getSupplierLng());
        if (distance != null) {
            // Unboxes the Integer and widens it. For example, 1532 becomes 1532.0f.
            return (float) (int) distance;
        } else {
            return 0f;
        }
    }

    /**
     * Asynchronous form. It returns nothing, and the distance reaches the caller only through
     * distanceCallback, as GeocodeUtils calls it.
     */
    public void supplierDistanceBetweenYou(final GeocodeUtils.DistanceCallback distanceCallback) {
        GeocodeUtils.calculateDistance(PhoneInfo.lat,
                PhoneInfo.lng,
                this.getSupplierLat(),
                this.getSupplierLng(),
                distanceCallback);
    }
}
