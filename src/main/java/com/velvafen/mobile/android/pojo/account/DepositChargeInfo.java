/*
 * Describes a deposit top-up as strings (required deposit, balance usable toward it, amount still
 * to charge, total deposit) plus the allowed charge methods, and moves between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. CREATOR is what the platform calls to rebuild an instance.
 */
package com.velvafen.mobile.android.pojo.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DepositChargeInfo implements Parcelable {
    /**
     * Amounts are kept as text, so any arithmetic on them needs parsing by the caller.
     */
    private String amount_needed;// 应缴押金额度
    private String amount_available_from_balance;// 可用余额
    private String amount_needed_to_charge;// 需充值额度
    private String total_deposit;// 总押金
    private List<String> charge_types;//押金充值方式


    public String getAmount_needed() {
        return amount_needed;
    }

    public void setAmount_needed(String amount_needed) {
        this.amount_needed = amount_needed;
    }

    public String getAmount_available_from_balance() {
        return amount_available_from_balance;
    }

    public void setAmount_available_from_balance(
            String amount_available_from_balance) {
        this.amount_available_from_balance = amount_available_from_balance;
    }

    public String getAmount_needed_to_charge() {
        return amount_needed_to_charge;
    }

    public void setAmount_needed_to_charge(String amount_needed_to_charge) {
        this.amount_needed_to_charge = amount_needed_to_charge;
    }

    public String getTotal_deposit() {
        return total_deposit;
    }

    public void setTotal_deposit(String total_deposit) {
        this.total_deposit = total_deposit;
    }


    public List<String> getCharge_types() {
        return charge_types;
    }

    public void setCharge_types(List<String> charge_types) {
        this.charge_types = charge_types;
    }

    /**
     * Leaves every field null; the Parcel constructor below is the other way to build an instance.
     */
    public DepositChargeInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount_needed);
        dest.writeString(amount_available_from_balance);
        dest.writeString(amount_needed_to_charge);
        dest.writeString(total_deposit);
        dest.writeStringList(charge_types);
    }

    protected DepositChargeInfo(Parcel in) {
        amount_needed = in.readString();
        amount_available_from_balance = in.readString();
        amount_needed_to_charge = in.readString();
        total_deposit = in.readString();
        // createStringArrayList returns a new ArrayList, or null when a null list was written, so
        // a null charge_types round-trips as null.
        charge_types = in.createStringArrayList();
    }

    public static final Parcelable.Creator<DepositChargeInfo> CREATOR = new Parcelable.Creator<DepositChargeInfo>() {
        @Override
        public DepositChargeInfo createFromParcel(Parcel source) {
            return new DepositChargeInfo(source);
        }

        @Override
        public DepositChargeInfo[] newArray(int size) {
            return new DepositChargeInfo[size];
        }
    };
}
