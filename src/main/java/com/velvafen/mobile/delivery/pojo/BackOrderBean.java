package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * The return-trip order setting: the place to head back to (address, lat, lng) and the range around it
 * (range in km as the server's value string, rangeDesc its label).
 */
public class BackOrderBean implements Serializable {

    private String address;
    private double lat;
    private double lng;
    private String range;
    private String rangeDesc;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getRangeDesc() {
        return rangeDesc;
    }

    public void setRangeDesc(String rangeDesc) {
        this.rangeDesc = rangeDesc;
    }
}
