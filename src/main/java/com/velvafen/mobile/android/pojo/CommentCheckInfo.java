/*
 * Holds comment prompt data that can be passed between Android components as a Parcelable.
 * isShowCommentInfo is true only when allow is 1, whatever the text fields contain.
 */
package com.velvafen.mobile.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentCheckInfo implements Parcelable {

    /**
     * allow : 0
     * button_name :
     * info :
     * link :
     */

    public int allow;
    public String button_name;
    public String info;
    public String link;

    public boolean isShowCommentInfo(){
        return 1 == allow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes allow, button_name, info and link in that order. The Parcel constructor must read
        // them in the same order, or the fields get the wrong values.
        dest.writeInt(this.allow);
        dest.writeString(this.button_name);
        dest.writeString(this.info);
        dest.writeString(this.link);
    }

    public CommentCheckInfo() {
    }

    protected CommentCheckInfo(Parcel in) {
        this.allow = in.readInt();
        this.button_name = in.readString();
        this.info = in.readString();
        this.link = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to create typed
     * arrays.
     */
    public static final Creator<CommentCheckInfo> CREATOR = new Creator<CommentCheckInfo>() {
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
