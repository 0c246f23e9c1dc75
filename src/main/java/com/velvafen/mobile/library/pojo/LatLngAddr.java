package com.velvafen.mobile.library.pojo;

import java.io.Serializable;

/**
 * A point on the map with its address: the pickup or delivery place that the map screens draw and route between.
 * Passed between screens as an intent extra.
 */
public class LatLngAddr implements Serializable {

    public double lat;
    public double lng;
    public String addr;
    /** The point's number when a map shows several numbered pickup or delivery points. */
    public int index;

    public LatLngAddr() {
    }

    public LatLngAddr(double lat, double lng, String addr) {
        this.lat = lat;
        this.lng = lng;
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddr() {
        return addr;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
