package com.velvafen.mobile.delivery.pojo.v2;

import java.io.Serializable;

/**
 * An order of a fresh-goods delivery task: the receiver's address and place, and its distance.
 */
public class SevenFreshOrder implements Serializable {

    private String address;
    private float distance;
    private double receiverLat;
    private double receiverLng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public double getReceiverLat() {
        return receiverLat;
    }

    public void setReceiverLat(double receiverLat) {
        this.receiverLat = receiverLat;
    }

    public double getReceiverLng() {
        return receiverLng;
    }

    public void setReceiverLng(double receiverLng) {
        this.receiverLng = receiverLng;
    }
}
