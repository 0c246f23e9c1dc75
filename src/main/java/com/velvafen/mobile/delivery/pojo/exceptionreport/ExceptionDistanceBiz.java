package com.velvafen.mobile.delivery.pojo.exceptionreport;

/**
 * Reply when an exception report is refused for being too far away: the text to show, the receiver's place and the allowed distance.
 */
public class ExceptionDistanceBiz {

    private String rejectTitle;
    private String rejectContent;
    private double receiverLat;
    private double receiverLng;
    /** metres */
    private float validDistance;

    public String getRejectTitle() {
        return rejectTitle;
    }

    public void setRejectTitle(String rejectTitle) {
        this.rejectTitle = rejectTitle;
    }

    public String getRejectContent() {
        return rejectContent;
    }

    public void setRejectContent(String rejectContent) {
        this.rejectContent = rejectContent;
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

    public float getValidDistance() {
        return validDistance;
    }

    public void setValidDistance(float validDistance) {
        this.validDistance = validDistance;
    }
}
