package com.velvafen.mobile.delivery.pojo.v2;

import java.io.Serializable;

/**
 * An order of a fresh-goods delivery task: the receiver's address and place, and its distance; or,
 * polled by batch, the batch's fetch progress.
 */
public class SevenFreshOrder implements Serializable {

    private String address;
    private float distance;
    private double receiverLat;
    private double receiverLng;
    /** a fresh-goods batch's fetch progress: the orders fetched so far of all its orders */
    private int fetchCount;
    private int totalCount;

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

    public int getFetchCount() {
        return fetchCount;
    }

    public void setFetchCount(int fetchCount) {
        this.fetchCount = fetchCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
