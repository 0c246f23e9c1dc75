/*
 * Carries a module, a list of navigation items, an optional alert item, a start description, an
 * order source and a selfie-fine skip flag as a Parcelable, so it can be passed between Android
 * components. The Parcel constructor and writeToParcel must handle the six fields in the same
 * order, and the nested ModuleBean and DetailBean keep the same rule for their own fields. Callers
 * decide what to show through haveSomethingTodo, needAlert and isJingDa. ModuleBean turns
 * DetailBean's enabled flags into skip decisions.
 */
package com.velvafen.mobile.delivery.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.util3.CollectionUtils;

public class TodoAfterTrack implements Parcelable {

    /**
     * May be null; isJingDa then returns false and no skip checks are reachable through it.
     */
    private ModuleBean module;
    private AlertItemBeen alertItem;
    private String startDesc;
    private int orderSource;
    private boolean skipFineSelfieMoney;
    private List<NavItemsBean> navItems;

    /**
     * Reads in exactly the order writeToParcel writes: module, navItems, alertItem, startDesc,
     * orderSource, then one byte for skipFineSelfieMoney. Swapping any two reads shifts every
     * later field.
     */
    public TodoAfterTrack(Parcel in) {
        module = in.readParcelable(ModuleBean.class.getClassLoader());
        // A list written as null by writeTypedList comes back null here, not as an empty list.
        navItems = in.createTypedArrayList(NavItemsBean.CREATOR);
        alertItem = in.readParcelable(AlertItemBeen.class.getClassLoader());
        startDesc = in.readString();
        orderSource = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        skipFineSelfieMoney = in.readByte() != 0;
    }

    /**
     * Leaves every reference null, orderSource 0 and skipFineSelfieMoney false until the setters
     * run.
     */
    public TodoAfterTrack() {}

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor; newArray only allocates, so
     * every slot starts null.
     */
    public static final Creator<TodoAfterTrack> CREATOR = new Creator<TodoAfterTrack>() {
        @Override
        public TodoAfterTrack createFromParcel(Parcel in) {
            return new TodoAfterTrack(in);
        }

        @Override
        public TodoAfterTrack[] newArray(int size) {
            return new TodoAfterTrack[size];
        }
    };

    public AlertItemBeen getAlertItem() {
        return alertItem;
    }

    public ModuleBean getModule() {
        return module;
    }

    public List<NavItemsBean> getNavItems() {
        return navItems;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public String getStartDesc() {
        return startDesc;
    }

    /**
     * The result depends only on navItems, passed to CollectionUtils.isNotEmpty; alertItem and
     * module play no part.
     */
    public boolean haveSomethingTodo() {
        return CollectionUtils.isNotEmpty(navItems);
    }

    /**
     * Null module gives false. A module whose code is null also gives false because equals is
     * called on the literal, not on code.
     */
    public boolean isJingDa() {
        if (module != null) {
            return "JINGDA".equals(module.code);
        }
        return false;
    }

    public boolean isSkipFineSelfieMoney() {
        return skipFineSelfieMoney;
    }

    /**
     * True whenever an alert item is set, without looking at its contents.
     */
    public boolean needAlert() {
        return alertItem != null;
    }

    public void setAlertItem(AlertItemBeen alertItem) {
        this.alertItem = alertItem;
    }

    public void setModule(ModuleBean module) {
        this.module = module;
    }

    public void setNavItems(List<NavItemsBean> navItems) {
        this.navItems = navItems;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public void setSkipFineSelfieMoney(boolean skipFineSelfieMoney) {
        this.skipFineSelfieMoney = skipFineSelfieMoney;
    }

    public void setStartDesc(String startDesc) {
        this.startDesc = startDesc;
    }

    /**
     * 0 means the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records each nested object's class name, which is why the
        // constructor passes a class loader when reading it back.
        dest.writeParcelable(module, flags);
        dest.writeTypedList(navItems);
        dest.writeParcelable(alertItem, flags);
        dest.writeString(startDesc);
        dest.writeInt(orderSource);
        dest.writeByte((byte) (skipFineSelfieMoney ? 1 : 0));
    }

    /**
     * Pairs the code that isJingDa compares with an optional DetailBean whose flags decide what
     * may be skipped.
     */
    public static class ModuleBean implements Parcelable {

        private String code;
        private DetailBean detail;

        /**
         * Reads code then detail, the same order writeToParcel writes them.
         */
        public ModuleBean(Parcel in) {
            code = in.readString();
            detail = in.readParcelable(DetailBean.class.getClassLoader());
        }

        public ModuleBean() {}

        public static final Creator<ModuleBean> CREATOR = new Creator<ModuleBean>() {
            @Override
            public ModuleBean createFromParcel(Parcel in) {
                return new ModuleBean(in);
            }

            @Override
            public ModuleBean[] newArray(int size) {
                return new ModuleBean[size];
            }
        };

        /**
         * A null detail gives false, so missing detail never allows a skip. For example,
         * faceEnabled false gives true and faceEnabled true gives false.
         */
        public boolean canSkipFace() {
            return detail != null && !detail.isFaceEnabled();
        }

        /**
         * Follows the same rule as canSkipFace, using selfieEnabled instead.
         */
        public boolean canSkipSelfie() {
            return detail != null && !detail.isSelfieEnabled();
        }

        public String getCode() {
            return code;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeParcelable(detail, flags);
        }

        /**
         * Holds two flags, each parcelled as one byte with face first and selfie second; both are
         * false after the no-arg constructor.
         */
        public static class DetailBean implements Parcelable {

            private boolean faceEnabled;
            private boolean selfieEnabled;

            public DetailBean(Parcel in) {
                faceEnabled = in.readByte() != 0;
                selfieEnabled = in.readByte() != 0;
            }

            public DetailBean() {}

            public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
                @Override
                public DetailBean createFromParcel(Parcel in) {
                    return new DetailBean(in);
                }

                @Override
                public DetailBean[] newArray(int size) {
                    return new DetailBean[size];
                }
            };

            public boolean isFaceEnabled() {
                return faceEnabled;
            }

            public boolean isSelfieEnabled() {
                return selfieEnabled;
            }

            public void setFaceEnabled(boolean faceEnabled) {
                this.faceEnabled = faceEnabled;
            }

            public void setSelfieEnabled(boolean selfieEnabled) {
                this.selfieEnabled = selfieEnabled;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeByte((byte) (faceEnabled ? 1 : 0));
                dest.writeByte((byte) (selfieEnabled ? 1 : 0));
            }
        }
    }
}
