package com.velvafen.mobile.delivery.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stop of the planned route: which order, its place in the route, whether it is the pickup
 * (type 1, shop name and address) or the drop (address only), and where it is. selected marks the
 * stop chosen on the map.
 */
public class RouteNodeInfo implements Parcelable {

    private long orderId;
    private int orderIndex;
    private int type;
    private String addressName;
    private String addressDetail;
    private double lat;
    private double lng;
    private boolean selected;

    public RouteNodeInfo() {
    }

    protected RouteNodeInfo(Parcel in) {
        orderId = in.readLong();
        orderIndex = in.readInt();
        type = in.readInt();
        addressName = in.readString();
        addressDetail = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        selected = in.readByte() != 0;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeInt(orderIndex);
        dest.writeInt(type);
        dest.writeString(addressName);
        dest.writeString(addressDetail);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RouteNodeInfo> CREATOR = new Creator<RouteNodeInfo>() {
        @Override
        public RouteNodeInfo createFromParcel(Parcel in) {
            return new RouteNodeInfo(in);
        }

        @Override
        public RouteNodeInfo[] newArray(int size) {
            return new RouteNodeInfo[size];
        }
    };

    /** The order's label ids, from which the navigation's ride type is read; not parcelled. */
    public java.util.List<Integer> order_label_ids;
}
