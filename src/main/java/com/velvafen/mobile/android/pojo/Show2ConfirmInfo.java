/*
 * Holds an update flag, a resource URL and a version number, and passes them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the three
 * fields in the same order (int, string, int), because a Parcel is read back in sequence with no
 * field names.
 */
package com.velvafen.mobile.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Show2ConfirmInfo implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel; it hands the Parcel to the protected
     * constructor below.
     */
    public static final Creator<Show2ConfirmInfo> CREATOR = new Creator<Show2ConfirmInfo>() {
        @Override
        public Show2ConfirmInfo createFromParcel(Parcel in) {
            return new Show2ConfirmInfo(in);
        }

        @Override
        public Show2ConfirmInfo[] newArray(int size) {
            return new Show2ConfirmInfo[size];
        }
    };

    /**
     * True only when need_update is exactly 1; 0, 2 or any other value reads as false.
     */
    public boolean isNeedUpdata() {
        return 1 == need_update;
    }

    private int need_update;
    private String resource_url;
    private int version;

    public int getNeed_update() {
        return need_update;
    }

    public void setNeed_update(int need_update) {
        this.need_update = need_update;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.need_update);
        dest.writeString(this.resource_url);
        dest.writeInt(this.version);
    }

    public Show2ConfirmInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; reordering only one side would shift
     * values into the wrong fields.
     */
    protected Show2ConfirmInfo(Parcel in) {
        this.need_update = in.readInt();
        this.resource_url = in.readString();
        this.version = in.readInt();
    }
}
