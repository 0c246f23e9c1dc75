/*
 * Location-check data for an ErrorNotNearBiz consumer, with a target point, a distance and a photo
 * flag; the interface methods return these fields directly.
 */
package com.velvafen.mobile.freight.pojo;

import com.velvafen.mobile.delivery.pojo.ErrorNotNearBiz;

public class FreightToShopCheckLocation implements ErrorNotNearBiz {

    private double targetLat;
    private double targetLng;
    /**
     * Zero until set, and circleDistance returns exactly this value.
     */
    private int distance;
    private boolean enableExceptionPhoto;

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

    public boolean isEnableExceptionPhoto() {
        return enableExceptionPhoto;
    }

    public void setEnableExceptionPhoto(boolean enableExceptionPhoto) {
        this.enableExceptionPhoto = enableExceptionPhoto;
    }

    /**
     * Reports the enableExceptionPhoto field, which is false unless set.
     */
    @Override
    public boolean enablePhoto() {
        return enableExceptionPhoto;
    }

    @Override
    public int codeDeliveryCountRemain() {
        return 0;
    }

    @Override
    public int circleDistance() {
        return distance;
    }

    @Override
    public double destLat() {
        return targetLat;
    }

    @Override
    public double destLng() {
        return targetLng;
    }
}
