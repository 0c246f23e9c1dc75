/*
 * Carries a list of navigation items, each a code/title pair, and passes it between Android
 * components as a Parcelable. Each item is itself Parcelable, so the list can be written element
 * by element. haveSomethingTodo reports whether the list holds any entry.
 */
package com.velvafen.mobile.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbeza.commons.tools.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackStartResp implements Parcelable {

    private List<TrackStartNavItem> navItems;

    /**
     * Delegates to CollectionUtils.isNotEmpty. After unparceling, navItems is a list and never
     * null, so the result then depends only on its size.
     */
    public boolean haveSomethingTodo() {
        return CollectionUtils.isNotEmpty(navItems);
    }

    public List<TrackStartNavItem> getNavItems() {
        return navItems;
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
        // writeList writes the size and then each element through Parcel's generic value writer. A
        // TrackStartNavItem is stored with its class name, followed by whatever its own
        // writeToParcel writes.
        dest.writeList(this.navItems);
    }

    public TrackStartResp() {
    }

    /**
     * Always creates a new ArrayList before reading, so navItems is non-null after unparceling
     * even if null was written. readList then adds no elements. The class loader from
     * TrackStartNavItem lets each element's class be found when it is recreated.
     */
    protected TrackStartResp(Parcel in) {
        this.navItems = new ArrayList<TrackStartNavItem>();
        in.readList(this.navItems, TrackStartNavItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<TrackStartResp> CREATOR = new Parcelable.Creator<TrackStartResp>() {
        @Override
        public TrackStartResp createFromParcel(Parcel source) {
            return new TrackStartResp(source);
        }

        @Override
        public TrackStartResp[] newArray(int size) {
            return new TrackStartResp[size];
        }
    };

    /**
     * One navigation entry. Its writeToParcel and its Parcel constructor both handle code and then
     * title, and must keep that order.
     */
    public static class TrackStartNavItem implements Parcelable {

        private String code;
        private String title;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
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
            dest.writeString(this.code);
            dest.writeString(this.title);
        }

        public TrackStartNavItem() {
        }

        protected TrackStartNavItem(Parcel in) {
            this.code = in.readString();
            this.title = in.readString();
        }

        public static final Creator<TrackStartNavItem> CREATOR = new Creator<TrackStartNavItem>() {
            @Override
            public TrackStartNavItem createFromParcel(Parcel source) {
                return new TrackStartNavItem(source);
            }

            @Override
            public TrackStartNavItem[] newArray(int size) {
                return new TrackStartNavItem[size];
            }
        };

    }
}
