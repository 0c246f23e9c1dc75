/*
 * Wraps a list of navigation items, each a code and a title, as a Parcelable. The list is the only
 * state, so haveSomethingTodo and the parcel methods all work on navItems. The Parcel constructor
 * reads the list with TrackStartNavItem.CREATOR, and that item's own constructor must read code
 * and title in the order its writeToParcel writes them.
 */
package com.velvafen.mobile.delivery.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.util3.CollectionUtils;

public class TrackStartResp implements Parcelable {
    private List<TrackStartNavItem> navItems;

    /**
     * A null list written by writeTypedList is read back as null, so a round trip keeps null and
     * empty apart.
     */
    public TrackStartResp(Parcel in) {
        navItems = in.createTypedArrayList(TrackStartNavItem.CREATOR);
    }

    public TrackStartResp() {}

    public static final Creator<TrackStartResp> CREATOR = new Creator<TrackStartResp>() {
        @Override
        public TrackStartResp createFromParcel(Parcel in) {
            return new TrackStartResp(in);
        }

        @Override
        public TrackStartResp[] newArray(int size) {
            return new TrackStartResp[size];
        }
    };

    public List<TrackStartNavItem> getNavItems() {
        return navItems;
    }

    /**
     * Delegates to CollectionUtils.isNotEmpty on navItems; nothing else affects the answer.
     */
    public boolean haveSomethingTodo() {
        return CollectionUtils.isNotEmpty(navItems);
    }

    public void setNavItems(List<TrackStartNavItem> navItems) {
        this.navItems = navItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(navItems);
    }

    /**
     * A code plus a title, both plain strings that may be null; Parcel writes and reads null
     * strings as null.
     */
    public static class TrackStartNavItem implements Parcelable {

        private String code;
        private String title;

        public TrackStartNavItem() {}

        /**
         * Reads code before title to match writeToParcel; reversing either side swaps the two
         * values.
         */
        public TrackStartNavItem(Parcel in) {
            code = in.readString();
            title = in.readString();
        }

        public static final Creator<TrackStartNavItem> CREATOR = new Creator<TrackStartNavItem>() {
            @Override
            public TrackStartNavItem createFromParcel(Parcel in) {
                return new TrackStartNavItem(in);
            }

            @Override
            public TrackStartNavItem[] newArray(int size) {
                return new TrackStartNavItem[size];
            }
        };

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(title);
        }
    }
}
