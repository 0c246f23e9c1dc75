/*
 * Holds a deposit detail: amount, quota and flags, refund status with its text, an info URI, and a
 * list of Rights entries, and it travels as a Parcelable. Fields are written and read in one fixed
 * order, with the rights list last. writeList stores each Rights through Java serialization
 * because Rights is only Serializable. The REFUND_* and RIGHT_* constants name values of the int
 * status fields.
 */
package com.velvafen.mobile.android.pojo.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepositDetailInfo implements Parcelable {


    /**
     * Values that refund_status can be compared against; nothing in this class checks them, so
     * callers do the comparison.
     */
    public final static int REFUND_STAUTS_OK = 0;
    public final static int REFUND_STAUTS_HAS_REFOUND = 1;
    public final static int REFUND_STAUTS_NO_REFOUND = 2;

    /**
     * Values of Rights.right_status.
     */
    public final static int RIGHT_STAUTS_TRUE = 0;
    public final static int RIGHT_STAUTS_FALSE = 1;

    private String deposit;
    private int has_unlimited_running_count;
    private int is_max_deposit_amount;
    private int quota;
    private int refund_status;
    private String refund_status_info;
    private String deposit_info_uri;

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

    /**
     * This nested entry is Serializable rather than Parcelable, so the enclosing writeList stores
     * each one through Java serialization.
     */
    public static class Rights implements Serializable {
        private String right_info;
        private int right_status;

        public String getRight_info() {
            return right_info;
        }

        public boolean hasRight() {
            if (right_status == RIGHT_STAUTS_FALSE) {
                return true;
            }
            return false;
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
    }

    public DepositDetailInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deposit);
        dest.writeInt(has_unlimited_running_count);
        dest.writeInt(is_max_deposit_amount);
        dest.writeInt(quota);
        dest.writeInt(refund_status);
        dest.writeString(refund_status_info);
        dest.writeString(deposit_info_uri);
        // The list goes last, so the constructor must also read it after deposit_info_uri.
        dest.writeList(rights);
    }

    protected DepositDetailInfo(Parcel in) {
        deposit = in.readString();
        has_unlimited_running_count = in.readInt();
        is_max_deposit_amount = in.readInt();
        quota = in.readInt();
        refund_status = in.readInt();
        refund_status_info = in.readString();
        deposit_info_uri = in.readString();
        // A fresh list is filled in place, so rights is never null after unparceling; a null list
        // written on the other side reads back as empty.
        rights = new ArrayList<Rights>();
        // Passing Rights' class loader lets the serialized entries resolve their class when read
        // back.
        in.readList(rights, Rights.class.getClassLoader());
    }

    public static final Parcelable.Creator<DepositDetailInfo> CREATOR = new Parcelable.Creator<DepositDetailInfo>() {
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
