/*
 * A reserved task package for one supplier: work mode, date, supplier location, remark, notify
 * address, task count and revenue figures. It also offers two ways to get the distance from the
 * phone to the supplier. The synchronous method reads a cached value and returns 0 when that
 * lookup gives null. The asynchronous one starts a search and passes the result to a callback.
 * Both read PhoneInfo.lat and PhoneInfo.lng at call time and get the travel mode from
 * TravelModes.resolveRideType with a null argument.
 */
package com.velvafen.mobile.delivery.pojo.reservation;

import com.pelbeza.commons.pojo.PhoneInfo;

import app.common.permission.DistanceCalculator;
import app.order.timer.routeplan.TravelModes;

public class ReservationTaskPackageInfo {

    private String workMode;
    private String taskDateStr;
    private int supplierId;
    private String supplierName;
    private String supplierAddress;
    private double supplierLat;
    private double supplierLng;
    private String packageReMark;
    private String notifyUrl;
    /**
     * A plain count with no check tying it to any list; it is 0 until set.
     */
    private int taskCount;
    private String estimatedRevenue;
    /**
     * markUpPrice is a double, but estimatedRevenue and its content text are strings, so only the
     * markup can be used directly in arithmetic.
     */
    private double markUpPrice;
    private String estimatedRevenueContent;

    public String getEstimatedRevenue() {
        return estimatedRevenue;
    }

    public String getEstimatedRevenueContent() {
        return estimatedRevenueContent;
    }

    public double getMarkUpPrice() {
        return markUpPrice;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPackageReMark() {
        return packageReMark;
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

    public int getTaskCount() {
        return taskCount;
    }

    public String getTaskDateStr() {
        return taskDateStr;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setEstimatedRevenue(String estimatedRevenue) {
        this.estimatedRevenue = estimatedRevenue;
    }

    public void setEstimatedRevenueContent(String estimatedRevenueContent) {
        this.estimatedRevenueContent = estimatedRevenueContent;
    }

    public void setMarkUpPrice(double markUpPrice) {
        this.markUpPrice = markUpPrice;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPackageReMark(String packageReMark) {
        this.packageReMark = packageReMark;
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

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public void setTaskDateStr(String taskDateStr) {
        this.taskDateStr = taskDateStr;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    /**
     * Returns a boxed Float that is never null. When getCachedWalkDistance gives null, the result
     * is 0, so a 0 can also mean that no cached distance was available.
     */
    public Float supplierDistanceBetweenYou() {
        Float distance = DistanceCalculator.getCachedWalkDistance(PhoneInfo.lat, PhoneInfo.lng, getSupplierLat(), getSupplierLng(), TravelModes.INSTANCE.resolveRideType(null));
        // The conditional has type float, so the int 0 becomes 0.0f and is boxed again. distance
        // is unboxed only on the non-null branch, so a null never causes a NullPointerException
        // here.
        return distance == null ? 0 : distance;
    }

    public void supplierDistanceBetweenYou(DistanceCalculator.DistanceCallback disCallback) {
        // The argument order differs from the cached call: the travel mode comes first here and
        // last there. The distance reaches disCallback rather than being returned.
        DistanceCalculator.asyncWalkDistanceSearch(TravelModes.INSTANCE.resolveRideType(null), PhoneInfo.lat, PhoneInfo.lng, getSupplierLat(), getSupplierLng(), disCallback);
    }
}
