/*
 * Carries the deposit amounts for a charge step as display strings, plus the list of ways the
 * deposit can be paid, and lets them travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR is
 * how the platform rebuilds instances from that data.
 */
package com.velvafen.mobile.delivery.pojo.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DepositChargeInfo implements Parcelable {
    private String amount_needed; //所需押金金额
    private String amount_available_from_balance; //可从余额扣除
    private String amount_needed_to_charge; //需要缴纳
    private String total_deposit; //押金总额
    private List<String> charge_types; // 押金缴纳的所有途径

    public String getAmount_available_from_balance() {
        return amount_available_from_balance;
    }

    public String getAmount_needed() {
        return amount_needed;
    }

    public String getAmount_needed_to_charge() {
        return amount_needed_to_charge;
    }

    public List<String> getCharge_types() {
        return charge_types;
    }

    public String getTotal_deposit() {
        return total_deposit;
    }

    public void setAmount_available_from_balance(String amount_available_from_balance) {
        this.amount_available_from_balance = amount_available_from_balance;
    }

    public void setAmount_needed(String amount_needed) {
        this.amount_needed = amount_needed;
    }

    public void setAmount_needed_to_charge(String amount_needed_to_charge) {
        this.amount_needed_to_charge = amount_needed_to_charge;
    }

    public void setCharge_types(List<String> charge_types) {
        this.charge_types = charge_types;
    }

    public void setTotal_deposit(String total_deposit) {
        this.total_deposit = total_deposit;
    }

    /**
     * Empty instance, to be filled through the setters.
     */
    public DepositChargeInfo() {

    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match the reads in the Parcel constructor; adding, removing or
        // reordering a field on one side only shifts every later value.
        out.writeString(amount_needed);
        out.writeString(amount_available_from_balance);
        out.writeString(amount_needed_to_charge);
        out.writeString(total_deposit);
        // A null list is written as a length of -1 and comes back as null from
        // createStringArrayList.
        out.writeStringList(charge_types);
    }

    public DepositChargeInfo(Parcel in) {
        amount_needed = in.readString();
        amount_available_from_balance = in.readString();
        amount_needed_to_charge = in.readString();
        total_deposit = in.readString();
        charge_types = in.createStringArrayList();
    }
    /**
     * Required by Parcelable; newArray only allocates an empty array of the given size.
     */
    public static final Creator<DepositChargeInfo> CREATOR = new Creator<DepositChargeInfo>() {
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
