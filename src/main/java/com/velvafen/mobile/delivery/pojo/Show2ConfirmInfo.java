/*
 * Holds an update flag, a resource URL and a version number, parceled as int, string, int in the
 * same order on write and read.
 */
package com.velvafen.mobile.delivery.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Show2ConfirmInfo implements Parcelable {

    private int need_update; // 1 表示需要更新
    private String resource_url;
    private int version;

    public Show2ConfirmInfo() {
    }

    /**
     * Must read in the same int, string, int order that writeToParcel uses.
     */
    public Show2ConfirmInfo(Parcel in) {
        need_update = in.readInt();
        resource_url = in.readString();
        version = in.readInt();
    }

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

    public int getNeed_update() {
        return need_update;
    }

    public String getResource_url() {
        return resource_url;
    }

    public int getVersion() {
        return version;
    }

    // true 为需要更新
    public boolean isNeedUpdata() {
        // Compares with the literal 1, so 0 and any other value, such as 2 or -1, mean no update
        // is needed.
        return 1 == need_update;
    }


    public void setNeed_update(int need_update) {
        this.need_update = need_update;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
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
        // The field order here defines the parcel layout; keep it identical to the Parcel
        // constructor when adding fields.
        dest.writeInt(need_update);
        dest.writeString(resource_url);
        dest.writeInt(version);
    }
}
