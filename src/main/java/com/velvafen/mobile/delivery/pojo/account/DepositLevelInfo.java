/*
 * Parcelable description of one deposit level. It holds the amount needed, the amount to charge,
 * an availability flag, a level id, rights text and a credit flag, plus the isChargeLevel boolean
 * that callers set themselves. The int flags are read as booleans through isAvailable and
 * isCreditTransporter, each true only for 1. Fields are parcelled in a fixed order that the Parcel
 * constructor mirrors.
 */
package com.velvafen.mobile.delivery.pojo.account;

import android.os.Parcel;
import android.os.Parcelable;

public class DepositLevelInfo implements Parcelable {

    private double amount_needed;
    /**
     * Starts as false. It is set only through setChargeLevel and travels through the parcel as a
     * single byte.
     */
    private boolean isChargeLevel = false;
    private double amount_to_charge;
    private int is_available;
    private long level_id;
    private String rights;

    private int is_credit_transporter;

    public DepositLevelInfo() {
    }



    public boolean isChargeLevel() {
        return isChargeLevel;
    }

    public void setChargeLevel(boolean chargeLevel) {
        isChargeLevel = chargeLevel;
    }

    /**
     * Only 1 counts as available; 0, the unset default, and any other value give false.
     */
    public boolean isAvailable() {
        return is_available == 1;
    }

    public double getAmount_to_charge() {
        return amount_to_charge;
    }

    public void setAmount_to_charge(double amount_to_charge) {
        this.amount_to_charge = amount_to_charge;
    }

    public double getAmount_needed() {
        return amount_needed;
    }

    public void setAmount_needed(double amount_needed) {
        this.amount_needed = amount_needed;
    }

    public int getIs_available() {
        return is_available;
    }

    public void setIs_available(int is_available) {
        this.is_available = is_available;
    }

    public long getLevel_id() {
        return level_id;
    }

    public void setLevel_id(long level_id) {
        this.level_id = level_id;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public void setIs_credit_transporter(int is_credit_transporter) {
        this.is_credit_transporter = is_credit_transporter;
    }

    public int getIs_credit_transporter() {
        return is_credit_transporter;
    }


    /**
     * True only when is_credit_transporter is exactly 1.
     */
    public boolean isCreditTransporter() {
        return is_credit_transporter == 1 ? true : false;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: amount_needed, amount_to_charge, is_available, level_id, rights, isChargeLevel
     * as a byte, is_credit_transporter. The constructor below must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.amount_needed);
        dest.writeDouble(this.amount_to_charge);
        dest.writeInt(this.is_available);
        dest.writeLong(this.level_id);
        dest.writeString(this.rights);
        // The boolean is encoded as byte 1 or 0.
        dest.writeByte(this.isChargeLevel ? (byte) 1 : (byte) 0);
        dest.writeInt(this.is_credit_transporter);
    }

    protected DepositLevelInfo(Parcel in) {
        this.amount_needed = in.readDouble();
        this.amount_to_charge = in.readDouble();
        this.is_available = in.readInt();
        this.level_id = in.readLong();
        this.rights = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.isChargeLevel = in.readByte() != 0;
        this.is_credit_transporter = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild levels from a Parcel.
     */
    public static final Parcelable.Creator<DepositLevelInfo> CREATOR = new Parcelable.Creator<DepositLevelInfo>() {
        @Override
        public DepositLevelInfo createFromParcel(Parcel source) {
            return new DepositLevelInfo(source);
        }

        @Override
        public DepositLevelInfo[] newArray(int size) {
            return new DepositLevelInfo[size];
        }
    };
}
