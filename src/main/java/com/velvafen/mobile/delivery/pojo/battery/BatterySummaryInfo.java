/*
 * Carries one battery sample without a storage key: an amount, a unixtime, four boolean state
 * flags and a user id. BatterySummaryDBData.build() creates these objects, and BatteryTotalInfo
 * groups them in its log_arr list. There is no no-argument constructor, so every instance is made
 * with all seven values.
 */
package com.velvafen.mobile.delivery.pojo.battery;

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
     * The argument order must match BatterySummaryDBData.build(): amount, unixtime, then wifi,
     * brighten, front and charge, with user_id last. The four booleans sit next to each other, so
     * swapping two of them would go unnoticed by the compiler.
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

    public long getUnixtime() {
        return unixtime;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isBrighten() {
        return brighten;
    }

    public boolean isCharge() {
        return charge;
    }

    public boolean isFront() {
        return front;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBrighten(boolean brighten) {
        this.brighten = brighten;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public void setFront(boolean front) {
        this.front = front;
    }

    public void setUnixtime(long unixtime) {
        this.unixtime = unixtime;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    @Override
    public String toString() {
        // Builds a one-line text form in which user_id is wrapped in single quotes and a null id
        // prints as 'null', e.g. BatterySummaryInfo{amount=80, unixtime=12345, wifi=true,
        // brighten=false, front=true, charge=false, user_id='null'}.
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
