package com.velvafen.mobile.delivery.pojo.swipedeliverycode;

/**
 * Whether the station has scanned the order's delivery code (scanStatus 1), and the delivery id used to call.
 */
public class StationScanInfo {

    private String deliveryId;
    private int scanStatus;

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public int getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(int scanStatus) {
        this.scanStatus = scanStatus;
    }
}
