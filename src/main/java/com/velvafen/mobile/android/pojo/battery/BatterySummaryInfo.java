/*
 * Serializable value for one battery sample without a database id: an amount, a unixtime value,
 * flags for wifi, brighten, front and charge, and a user id. BatterySummaryDBData.build() produces
 * these from stored rows, and BatteryTotalInfo groups a list of them under an app version.
 * toString prints every field for logging.
 */
package com.velvafen.mobile.android.pojo.battery;

import java.io.Serializable;

public class BatterySummaryInfo implements Serializable {
    private int amount;
    private long unixtime;
    private boolean wifi;
    private boolean brighten;
    private boolean front;
    private boolean charge;
    private String user_id;

    /**
     * The argument order matches BatterySummaryDBData's constructor and its build() call. The four
     * booleans sit side by side with the same type, so a swapped argument still compiles; callers
     * must keep the order wifi, brighten, front, charge.
     */
    public BatterySummaryInfo(int amount, long unixtime, boolean wifi, boolean brighten, boolean front, boolean charge, String user_id) {
        this.amount = amount;
        this.unixtime = unixtime;
        this.wifi = wifi;
        this.brighten = brighten;
        this.front = front;
        this.charge = charge;
        this.user_id = user_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getUnixtime() {
        return unixtime;
    }

    public void setUnixtime(long unixtime) {
        this.unixtime = unixtime;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isBrighten() {
        return brighten;
    }

    public void setBrighten(boolean brighten) {
        this.brighten = brighten;
    }

    public boolean isFront() {
        return front;
    }

    public void setFront(boolean front) {
        this.front = front;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // user_id is wrapped in single quotes, so a null id prints as 'null' and stays
        // distinguishable from the other, unquoted values.
        return "BatterySummaryInfo{" +
                "amount=" + amount +
                ", unixtime=" + unixtime +
                ", wifi=" + wifi +
                ", brighten=" + brighten +
                ", front=" + front +
                ", charge=" + charge +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
