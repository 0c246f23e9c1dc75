package com.velvafen.mobile.freight.pojo;

/**
 * Answer of the freight location check: whether the rider must be checked on a map first, and the
 * target point and radius for that check.
 */
public class FreightCheckLocationResult {

    private boolean locationVerify;
    private double targetLat;
    private double targetLng;
    private int distance;

    public boolean isLocationVerify() {
        return locationVerify;
    }

    public void setLocationVerify(boolean locationVerify) {
        this.locationVerify = locationVerify;
    }

    public double getTargetLat() {
        return targetLat;
    }

    public void setTargetLat(double targetLat) {
        this.targetLat = targetLat;
    }

    public double getTargetLng() {
        return targetLng;
    }

    public void setTargetLng(double targetLng) {
        this.targetLng = targetLng;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
