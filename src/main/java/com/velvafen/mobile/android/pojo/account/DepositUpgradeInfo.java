package com.velvafen.mobile.android.pojo.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The deposit level a courier upgrades to, as the older level-confirm screen shows it: the deposit
 * that level needs, its description and the level id the upgrade commits (names guessed after
 * DepositLevelInfo).
 */
public class DepositUpgradeInfo implements Parcelable {

    private double amount_needed;
    private String info;
    private long levelId;

    public DepositUpgradeInfo() {
    }

    protected DepositUpgradeInfo(Parcel in) {
        amount_needed = in.readDouble();
        info = in.readString();
        levelId = in.readLong();
    }

    public double getAmount_needed() {
        return amount_needed;
    }

    public void setAmount_needed(double amount_needed) {
        this.amount_needed = amount_needed;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getLevelId() {
        return levelId;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount_needed);
        dest.writeString(info);
        dest.writeLong(levelId);
    }

    public static final Creator<DepositUpgradeInfo> CREATOR = new Creator<DepositUpgradeInfo>() {
        @Override
        public DepositUpgradeInfo createFromParcel(Parcel in) {
            return new DepositUpgradeInfo(in);
        }

        @Override
        public DepositUpgradeInfo[] newArray(int size) {
            return new DepositUpgradeInfo[size];
        }
    };
}
