/*
 * Carries the complaint-entry settings (an allow flag, a button label, an info text and a link)
 * and can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.velvafen.mobile.delivery.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 投诉信息
 */

public class CommentCheckInfo implements android.os.Parcelable {

    //    “1”时显示投诉信息
    public int allow;
    public String button_name;
    public String info;
    public String link;

    /**
     * Only an allow value of exactly 1 shows the info; 0, the default, hides it.
     */
    public boolean isShowCommentInfo() {
        return 1 == allow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.allow);
        dest.writeString(this.button_name);
        dest.writeString(this.info);
        dest.writeString(this.link);
    }

    public CommentCheckInfo() {
    }

    /**
     * Reads in writeToParcel's order: int allow, then button_name, info and link. Adding a field
     * means adding it at the same position in both methods.
     */
    public CommentCheckInfo(Parcel in) {
        this.allow = in.readInt();
        this.button_name = in.readString();
        this.info = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<CommentCheckInfo> CREATOR = new Parcelable.Creator<CommentCheckInfo>() {
        @Override
        public CommentCheckInfo createFromParcel(Parcel source) {
            return new CommentCheckInfo(source);
        }

        @Override
        public CommentCheckInfo[] newArray(int size) {
            return new CommentCheckInfo[size];
        }
    };
}
