/*
 * Carries a shop's coordinates and supplier identity, and can move between Android components as a
 * Parcelable or be written with Java serialization. The parcel constructor and writeToParcel must
 * stay in step: both handle lng, lat, supplierId and supplierName, in that order.
 */
package com.velvafen.mobile.delivery.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShopLocationBean implements Parcelable, Serializable {
    private double lat;
    private double lng;
    private long supplierId;//供应商id
    private String supplierName;

    public ShopLocationBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, with longitude before latitude.
     * Reordering either side would swap the coordinates or misread the long and string that
     * follow.
     */
    public ShopLocationBean(Parcel in) {
        lng = in.readDouble();
        lat = in.readDouble();
        supplierId = in.readLong();
        supplierName = in.readString();
    }

    public static final Creator<ShopLocationBean> CREATOR = new Creator<ShopLocationBean>() {
        @Override
        public ShopLocationBean createFromParcel(Parcel in) {
            return new ShopLocationBean(in);
        }

        @Override
        public ShopLocationBean[] newArray(int size) {
            return new ShopLocationBean[size];
        }
    };

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lng);
        dest.writeDouble(lat);
        dest.writeLong(supplierId);
        dest.writeString(supplierName);
    }
}
