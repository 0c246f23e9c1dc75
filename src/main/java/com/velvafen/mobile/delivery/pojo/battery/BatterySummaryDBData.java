/*
 * Stores one battery sample as a database row through the xUtils annotations, which map the class
 * to table battery_collections_v1 with id as its key column. build() turns a row into a
 * BatterySummaryInfo with the same seven sample fields but no id, so the row key never leaves this
 * class.
 */
package com.velvafen.mobile.delivery.pojo.battery;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "battery_collections_v1")
public class BatterySummaryDBData implements Serializable {
    /**
     * The row key; neither constructor sets it, so it stays 0 until setId is called.
     */
    @Id(column = "id")
    private int id;
    private int amount;
    private long unixtime;
    private boolean wifi;
    private boolean brighten;
    private boolean front;
    private boolean charge;
    private String user_id;

    /**
     * Passes the seven sample fields, but not id, to the BatterySummaryInfo constructor, in the
     * same order this class's full constructor takes them.
     */
    public BatterySummaryInfo build() {
        return new BatterySummaryInfo(amount, unixtime, wifi, brighten, front, charge, user_id);
    }

    public BatterySummaryDBData() {
    }

    public int getAmount() {
        return amount;
    }

    public int getId() {
        return id;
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

    public void setId(int id) {
        this.id = id;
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

    /**
     * Fills every field except id, in the same argument order that build() uses for
     * BatterySummaryInfo.
     */
    public BatterySummaryDBData(int amount, long unixtime, boolean wifi, boolean brighten, boolean front, boolean charge, String user_id) {
        this.amount = amount;
        this.unixtime = unixtime;
        this.wifi = wifi;
        this.brighten = brighten;
        this.front = front;
        this.charge = charge;
        this.user_id = user_id;
    }
}
