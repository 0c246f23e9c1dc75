/*
 * Holds one self-photo record (id, transporter id, date, image URL, validation status) and maps
 * its status onto a status icon in an ImageView. setImageByStatus hides the view first and shows
 * it again only for STATUS_REVIEW_FILED, so the waiting and reviewed icons are set as the
 * background but stay invisible.
 */
package com.velvafen.mobile.delivery.pojo;

import android.view.View;
import android.widget.ImageView;

import com.velvafen.mobile.delivery.R;

public class SelfPhotoInfo {

    /**
     * Codes compared against validationStatus; an unset status is 0, the waiting state.
     */
    private static final int STATUS_REVIEW_WAITE = 0;
    private static final int STATUS_REVIEWED = 1;
    private static final int STATUS_REVIEW_FILED = 2;
    private String date;

    /**
     * Starts as an empty string rather than null, though setImageUrl can still store null.
     */
    private String imageUrl = "";

    private long id;

    private long transporterId;

    private int validationStatus;


    public String getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getTransporterId() {
        return transporterId;
    }

    public int getValidationStatus() {
        return validationStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTransporterId(long transporterId) {
        this.transporterId = transporterId;
    }

    public void setValidationStatus(int validationStatus) {
        this.validationStatus = validationStatus;
    }


    public void setImageByStatus(ImageView imageView){
        imageView.setVisibility(View.GONE);
        int resId = 0;
        switch (validationStatus){
            case STATUS_REVIEW_WAITE:
                resId = R.drawable.icon_status_review_waite;
                break;

            case STATUS_REVIEWED:
                resId = R.drawable.icon_status_reviewed;
                break;

            case STATUS_REVIEW_FILED:
                resId = R.drawable.icon_status_review_failed;
                imageView.setVisibility(View.VISIBLE);
                break;
            // An unknown status falls back to the waiting icon and, like status 0, leaves the view
            // hidden.
            default:
                resId = R.drawable.icon_status_review_waite;
        }

        imageView.setBackgroundResource(resId);
    }

}
