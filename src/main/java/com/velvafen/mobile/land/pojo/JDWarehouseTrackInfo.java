/*
 * Wraps one integer track status and treats the value 1 as started.
 */
package com.velvafen.mobile.land.pojo;

public class JDWarehouseTrackInfo {
    private int trackStatus;

    public int getTrackStatus() {
        return trackStatus;
    }

    /**
     * Only status 1 counts as started; 0 (the default) or any other value gives false.
     */
    public boolean isTrackStart() {
        return trackStatus == 1;
    }

    public void setTrackStatus(int trackStatus) {
        this.trackStatus = trackStatus;
    }
}
