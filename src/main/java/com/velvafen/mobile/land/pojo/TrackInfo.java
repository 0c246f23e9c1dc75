package com.velvafen.mobile.land.pojo;

/**
 * The track (start-of-work check) card of the land home modules: whether it shows, and the state
 * of the courier's check (statusIdV2).
 */
public class TrackInfo {

    private boolean isShow;
    private long statusIdV2;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public long getStatusIdV2() {
        return statusIdV2;
    }

    public void setStatusIdV2(long statusIdV2) {
        this.statusIdV2 = statusIdV2;
    }
}
