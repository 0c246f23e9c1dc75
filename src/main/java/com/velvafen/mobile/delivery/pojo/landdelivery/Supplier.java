package com.velvafen.mobile.delivery.pojo.landdelivery;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A land-delivery station (supplier) the courier can bind to; selected marks the current one in
 * the station list.
 */
public class Supplier implements Serializable, Parcelable {

    private int id;
    private String name;
    private String brandName;
    private int brandId;
    private String address;
    private boolean selected;

    public Supplier() {
    }

    protected Supplier(Parcel in) {
        id = in.readInt();
        name = in.readString();
        brandName = in.readString();
        brandId = in.readInt();
        address = in.readString();
        selected = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(brandName);
        dest.writeInt(brandId);
        dest.writeString(address);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Supplier> CREATOR = new Creator<Supplier>() {
        @Override
        public Supplier createFromParcel(Parcel in) {
            return new Supplier(in);
        }

        @Override
        public Supplier[] newArray(int size) {
            return new Supplier[size];
        }
    };
}
