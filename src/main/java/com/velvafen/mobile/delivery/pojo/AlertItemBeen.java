/*
 * Holds alert text: a title plus two name/link pairs. It is both Serializable and Parcelable; the
 * Parcel constructor reads fields in the order writeToParcel writes them, and all getters and
 * setters turn null into an empty string.
 */
package com.velvafen.mobile.delivery.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AlertItemBeen implements Serializable, Parcelable {
    private String title;
    private String tipsButtonName;
    private String tipsButtonLink;
    private String buttonName;
    private String buttonLink;

    public AlertItemBeen() {
    }

    /**
     * The read order must match writeToParcel exactly (title, tips name, tips link, button name,
     * button link); changing one without the other shifts values between fields.
     */
    public AlertItemBeen(Parcel in) {
        this.title = in.readString();
        this.tipsButtonName = in.readString();
        this.tipsButtonLink = in.readString();
        this.buttonName = in.readString();
        this.buttonLink = in.readString();
    }

    /**
     * Fields can still be null after the no-arg constructor or after a null comes back from a
     * Parcel, so the getters map null to "".
     */
    public String getButtonLink() {
        return null == buttonLink ? "" : buttonLink;
    }

    public String getButtonName() {
        return null == buttonName ? "" : buttonName;
    }

    public String getTipsButtonLink() {
        return null == tipsButtonLink ? "" : tipsButtonLink;
    }

    public String getTipsButtonName() {
        return null == tipsButtonName ? "" : tipsButtonName;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    /**
     * The setters store "" instead of null, so values set this way are never null.
     */
    public void setButtonLink(String buttonLink) {
        this.buttonLink = null == buttonLink ? "" : buttonLink;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = null == buttonName ? "" : buttonName;
    }

    public void setTipsButtonLink(String tipsButtonLink) {
        this.tipsButtonLink = null == tipsButtonLink ? "" : tipsButtonLink;
    }

    public void setTipsButtonName(String tipsButtonName) {
        this.tipsButtonName = null == tipsButtonName ? "" : tipsButtonName;
    }

    public void setTitle(String title) {
        this.title = null == title ? "" : title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.tipsButtonName);
        dest.writeString(this.tipsButtonLink);
        dest.writeString(this.buttonName);
        dest.writeString(this.buttonLink);
    }

    /**
     * Android looks up this public static field to rebuild instances from a Parcel.
     */
    public static final Creator<AlertItemBeen> CREATOR = new Creator<AlertItemBeen>() {
        @Override
        public AlertItemBeen createFromParcel(Parcel source) {
            return new AlertItemBeen(source);
        }

        @Override
        public AlertItemBeen[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new AlertItemBeen[size];
        }
    };

}
