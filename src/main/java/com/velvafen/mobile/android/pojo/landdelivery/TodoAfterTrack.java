package com.velvafen.mobile.android.pojo.landdelivery;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbeza.commons.tools.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TodoAfterTrack implements Parcelable {

    private ModuleBean module;
    private List<NavItemsBean> navItems;

    /**
     * True only when navItems has entries, as judged by CollectionUtils.isNotEmpty, so an empty
     * list means there is nothing to do.
     */
    public boolean haveSomethingTodo() {
        return CollectionUtils.isNotEmpty(navItems);
    }

    /**
     * Null module or a module whose code is null gives false. The comparison is case-sensitive.
     */
    public boolean isJingDa() {
        return module != null && "JINGDA".equals(module.code);
    }


    public ModuleBean getModule() {
        return module;
    }

    public void setModule(ModuleBean module) {
        this.module = module;
    }

    public List<NavItemsBean> getNavItems() {
        return navItems;
    }

    public void setNavItems(List<NavItemsBean> navItems) {
        this.navItems = navItems;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes module first, then navItems; the Parcel constructor reads them back in the same
     * order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.module, flags);
        dest.writeList(this.navItems);
    }

    public TodoAfterTrack() {
    }

    /**
     * A fresh ArrayList is built before readList because readList adds entries into an existing
     * list rather than returning one; the class loaders let the nested beans be recreated.
     */
    protected TodoAfterTrack(Parcel in) {
        this.module = in.readParcelable(ModuleBean.class.getClassLoader());
        this.navItems = new ArrayList<NavItemsBean>();
        in.readList(this.navItems, NavItemsBean.class.getClassLoader());
    }

    /**
     * Android looks up this exact public static field named CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<TodoAfterTrack> CREATOR = new Creator<TodoAfterTrack>() {
        @Override public TodoAfterTrack createFromParcel(Parcel source) {
            return new TodoAfterTrack(source);
        }

        @Override public TodoAfterTrack[] newArray(int size) {
            return new TodoAfterTrack[size];
        }
    };

    /**
     * One navigation entry; both strings are written and read in code-then-title order and may be
     * null.
     */
    public static class NavItemsBean implements Parcelable {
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

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.title);
        }

        public NavItemsBean() {
        }

        protected NavItemsBean(Parcel in) {
            this.code = in.readString();
            this.title = in.readString();
        }

        public static final Creator<NavItemsBean> CREATOR = new Creator<NavItemsBean>() {
            @Override public NavItemsBean createFromParcel(Parcel source) {
                return new NavItemsBean(source);
            }

            @Override public NavItemsBean[] newArray(int size) {
                return new NavItemsBean[size];
            }
        };
    }

    public static class ModuleBean implements Parcelable {

        private String code;
        private DetailBean detail;

        /**
         * Needs a detail to decide: a null detail gives false, and detail with selfieEnabled false
         * gives true.
         */
        public boolean canSkipSelfie() {
            return detail != null && !detail.isSelfieEnabled();
        }

        /**
         * Same rule as canSkipSelfie, but on faceEnabled: a null detail gives false, and
         * faceEnabled false gives true.
         */
        public boolean canSkipFace() {
            return detail != null && !detail.isFaceEnabled();
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * The code string goes first, then the nested DetailBean, and the constructor below reads
         * them back in that order.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeParcelable(this.detail, flags);
        }

        public ModuleBean() {
        }

        protected ModuleBean(Parcel in) {
            this.code = in.readString();
            this.detail = in.readParcelable(DetailBean.class.getClassLoader());
        }

        public static final Creator<ModuleBean> CREATOR = new Creator<ModuleBean>() {
            @Override public ModuleBean createFromParcel(Parcel source) {
                return new ModuleBean(source);
            }

            @Override public ModuleBean[] newArray(int size) {
                return new ModuleBean[size];
            }
        };

        /**
         * Two flags that say whether face and selfie checks are enabled; both default to false.
         */
        public static class DetailBean implements Parcelable {
            private boolean faceEnabled;
            private boolean selfieEnabled;

            public boolean isFaceEnabled() {
                return faceEnabled;
            }

            public void setFaceEnabled(boolean faceEnabled) {
                this.faceEnabled = faceEnabled;
            }

            public boolean isSelfieEnabled() {
                return selfieEnabled;
            }

            public void setSelfieEnabled(boolean selfieEnabled) {
                this.selfieEnabled = selfieEnabled;
            }

            @Override public int describeContents() {
                return 0;
            }

            @Override public void writeToParcel(Parcel dest, int flags) {
                // Booleans travel as bytes, 1 for true and 0 for false, face before selfie.
                dest.writeByte(this.faceEnabled ? (byte) 1 : (byte) 0);
                dest.writeByte(this.selfieEnabled ? (byte) 1 : (byte) 0);
            }

            public DetailBean() {
            }

            protected DetailBean(Parcel in) {
                // Any nonzero byte reads back as true, in the same face-then-selfie order as
                // written.
                this.faceEnabled = in.readByte() != 0;
                this.selfieEnabled = in.readByte() != 0;
            }

            public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
                @Override public DetailBean createFromParcel(Parcel source) {
                    return new DetailBean(source);
                }

                @Override public DetailBean[] newArray(int size) {
                    return new DetailBean[size];
                }
            };
        }
    }
}
