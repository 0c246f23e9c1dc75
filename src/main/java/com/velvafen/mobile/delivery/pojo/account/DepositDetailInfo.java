/*
 * Parcelable holder for deposit details plus a list of nested Rights entries. writeToParcel and
 * the Parcel constructor must read and write the fields in exactly the same order. Rights is its
 * own Parcelable, written through writeList and read back with its own class loader. Flags are
 * stored as ints; only Rights offers a boolean helper.
 */
package com.velvafen.mobile.delivery.pojo.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DepositDetailInfo implements Parcelable {
    private String deposit_info_uri;
    private String deposit;
    /**
     * Int flag, exposed only through the raw getter.
     */
    private int has_unlimited_running_count;
    private int is_max_deposit_amount;
    private int quota;
    private int refund_status;
    private String refund_status_info;
    /**
     * Entries are parcelled one by one through writeList, so each one must be a Parcelable Rights.
     */
    private List<Rights> rights;

    public String getDeposit_info_uri() {
        return deposit_info_uri;
    }

    public void setDeposit_info_uri(String deposit_info_uri) {
        this.deposit_info_uri = deposit_info_uri;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public int getHas_unlimited_running_count() {
        return has_unlimited_running_count;
    }

    public void setHas_unlimited_running_count(int has_unlimited_running_count) {
        this.has_unlimited_running_count = has_unlimited_running_count;
    }

    public int getIs_max_deposit_amount() {
        return is_max_deposit_amount;
    }

    public void setIs_max_deposit_amount(int is_max_deposit_amount) {
        this.is_max_deposit_amount = is_max_deposit_amount;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefund_status_info() {
        return refund_status_info;
    }

    public void setRefund_status_info(String refund_status_info) {
        this.refund_status_info = refund_status_info;
    }

    public List<Rights> getRights() {
        return rights;
    }

    public void setRights(List<Rights> rights) {
        this.rights = rights;
    }

    public static class Rights implements Parcelable {
        private String right_info;
        private int right_status;

        public String getRight_info() {
            return right_info;
        }

        /**
         * True only when right_status is exactly 1. A value of 0, the unset default, or any other
         * number gives false.
         */
        public boolean hasRight() {
            return right_status == 1 ? true : false;
        }

        public void setRight_info(String right_info) {
            this.right_info = right_info;
        }

        public int getRight_status() {
            return right_status;
        }

        public void setRight_status(int right_status) {
            this.right_status = right_status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes right_info and then right_status; the Parcel constructor below reads them back in
         * that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.right_info);
            dest.writeInt(this.right_status);
        }

        /**
         * Reached only through CREATOR while the parent's rights list is being unparcelled.
         */
        protected Rights(Parcel in) {
            this.right_info = in.readString();
            this.right_status = in.readInt();
        }

        /**
         * Android uses CREATOR to rebuild Rights from a Parcel; newArray supplies typed arrays.
         */
        public static final Creator<Rights> CREATOR = new Creator<Rights>() {
            @Override
            public Rights createFromParcel(Parcel source) {
                return new Rights(source);
            }

            @Override
            public Rights[] newArray(int size) {
                return new Rights[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final int REFUND_STAUTS_OK = 0;
    public static final int REFUND_STAUTS_HAS_REFOUND = 1;
    public static final int REFUND_STAUTS_NO_REFOUND = 2;

    public static final int RIGHT_STAUTS_TRUE = 0;
    public static final int RIGHT_STAUTS_FALSE = 1;

    /**
     * Write order: deposit, has_unlimited_running_count, is_max_deposit_amount, quota,
     * refund_status, refund_status_info, deposit_info_uri, rights. deposit_info_uri is declared
     * first but written late. Reordering either this method or the constructor without the other
     * shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deposit);
        dest.writeInt(this.has_unlimited_running_count);
        dest.writeInt(this.is_max_deposit_amount);
        dest.writeInt(this.quota);
        dest.writeInt(this.refund_status);
        dest.writeString(this.refund_status_info);
        dest.writeString(this.deposit_info_uri);
        dest.writeList(this.rights);
    }

    /**
     * No-argument constructor, so code can create an empty instance and fill it through the
     * setters.
     */
    public DepositDetailInfo() {
    }

    protected DepositDetailInfo(Parcel in) {
        this.deposit = in.readString();
        this.has_unlimited_running_count = in.readInt();
        this.is_max_deposit_amount = in.readInt();
        this.quota = in.readInt();
        this.refund_status = in.readInt();
        this.refund_status_info = in.readString();
        this.deposit_info_uri = in.readString();
        // The list is created before readList fills it. A null list written by writeList comes
        // back as an empty list, so rights is never null after unparcelling.
        this.rights = new ArrayList<Rights>();
        in.readList(this.rights, Rights.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<DepositDetailInfo> CREATOR = new Creator<DepositDetailInfo>() {
        @Override
        public DepositDetailInfo createFromParcel(Parcel source) {
            return new DepositDetailInfo(source);
        }

        @Override
        public DepositDetailInfo[] newArray(int size) {
            return new DepositDetailInfo[size];
        }
    };
}
