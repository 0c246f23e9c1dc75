/*
 * Describes one deposit level: expected deposit, the amount needed to reach it from the current
 * level, availability, level id, rights URI, a local isChargeLevel flag and a credit-transporter
 * flag. All of these are parceled in one fixed order. Amounts are doubles here, unlike the string
 * amounts in DepositLevelInfos.
 */
package com.velvafen.mobile.android.pojo.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 押金等级详情
 */

public class DepositLevelInfo implements Parcelable {

    /**
     * 升级到此等级，需要缴纳的预计押金
     */
    private double amount_needed;
    /**
     * 从当前等级到此等级，需要缴纳的押金
     */
    private double amount_to_charge;
    /**
     * 押金等级可用性标示
     */
    private int is_available;
    /**
     * 押金等级id
     */
    private long level_id;
    /**
     * 权益信息URI
     */
    private String rights;

    /**
     * 是否是充值的等级
     */
    private boolean isChargeLevel = false;

    /**
     * An int flag read by isCreditTransporter, where only 1 means true.
     */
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
     * Only 1 counts as available; 0, other values and an unset field all read as unavailable.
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

    public boolean isCreditTransporter() {
        return is_credit_transporter == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.amount_needed);
        dest.writeDouble(this.amount_to_charge);
        dest.writeInt(this.is_available);
        dest.writeLong(this.level_id);
        dest.writeString(this.rights);
        // The boolean is written as a single byte, 1 or 0, and the constructor maps any non-zero
        // byte back to true.
        dest.writeByte(this.isChargeLevel ? (byte) 1 : (byte) 0);
        dest.writeInt(this.is_credit_transporter);
    }

    /**
     * Reads in exactly the write order: two doubles, an int, a long, a string, a byte, then an
     * int. A change in type or order here misreads every field after it.
     */
    protected DepositLevelInfo(Parcel in) {
        this.amount_needed = in.readDouble();
        this.amount_to_charge = in.readDouble();
        this.is_available = in.readInt();
        this.level_id = in.readLong();
        this.rights = in.readString();
        this.isChargeLevel = in.readByte() != 0;
        this.is_credit_transporter = in.readInt();
    }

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
