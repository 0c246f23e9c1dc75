package com.velvafen.mobile.delivery.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * One step the courier must do before work starts (code SELFIE, MEAL_BOX, FACE, TRAIN, ... or a
 * map step BUSINESS_DISTRICT / SUPPLIER_LOCATION with its area, shops and the courier's place).
 */
public class NavItemsBean implements Serializable, Parcelable {

    private String code;
    private String title;
    private long taskId;
    /** outline of the business district */
    private List<Location> coordinates;
    private List<Location> supplierLocations;
    private Location transporterLocation;

    public NavItemsBean() {
    }

    protected NavItemsBean(Parcel in) {
        code = in.readString();
        title = in.readString();
        taskId = in.readLong();
        coordinates = in.createTypedArrayList(Location.CREATOR);
        supplierLocations = in.createTypedArrayList(Location.CREATOR);
        transporterLocation = in.readParcelable(Location.class.getClassLoader());
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public List<Location> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Location> coordinates) {
        this.coordinates = coordinates;
    }

    public List<Location> getSupplierLocations() {
        return supplierLocations;
    }

    public void setSupplierLocations(List<Location> supplierLocations) {
        this.supplierLocations = supplierLocations;
    }

    public Location getTransporterLocation() {
        return transporterLocation;
    }

    public void setTransporterLocation(Location transporterLocation) {
        this.transporterLocation = transporterLocation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeLong(taskId);
        dest.writeTypedList(coordinates);
        dest.writeTypedList(supplierLocations);
        dest.writeParcelable(transporterLocation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NavItemsBean> CREATOR = new Creator<NavItemsBean>() {
        @Override
        public NavItemsBean createFromParcel(Parcel in) {
            return new NavItemsBean(in);
        }

        @Override
        public NavItemsBean[] newArray(int size) {
            return new NavItemsBean[size];
        }
    };

    /**
     * A point on the map; supplierName is set for shop points only.
     */
    public static class Location implements Serializable, Parcelable {
        private double lat;
        private double lng;
        private String supplierName;

        public Location() {
        }

        protected Location(Parcel in) {
            lat = in.readDouble();
            lng = in.readDouble();
            supplierName = in.readString();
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

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(lat);
            dest.writeDouble(lng);
            dest.writeString(supplierName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Location> CREATOR = new Creator<Location>() {
            @Override
            public Location createFromParcel(Parcel in) {
                return new Location(in);
            }

            @Override
            public Location[] newArray(int size) {
                return new Location[size];
            }
        };
    }
}
