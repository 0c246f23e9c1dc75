/*
 * Supplier id with latitude and longitude as doubles; the fields are public and also have getters
 * and setters, so both paths reach the same values.
 */
package com.velvafen.mobile.delivery.pojo;

public class BeaconSupplierInfo {

    public long supplierId;
    public double supplierLat;
    public double supplierLng;

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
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
}
