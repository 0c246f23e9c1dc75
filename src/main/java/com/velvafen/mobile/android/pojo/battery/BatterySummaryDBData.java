/*
 * Row type for a local xUtils database table named battery_collections_v1, each row storing one
 * battery sample: an amount, a unixtime value, four device-state flags and a user id. The
 * no-argument constructor lets the table mapper create instances reflectively, and the full
 * constructor builds a new sample in memory. build() turns a row into the Serializable
 * BatterySummaryInfo, dropping the row id.
 */
package com.velvafen.mobile.android.pojo.battery;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "battery_collections_v1")
public class BatterySummaryDBData implements Serializable {
    /**
     * Primary key column; the full constructor never sets it, so it stays 0 until setId or a
     * database load assigns it.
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

    public BatterySummaryDBData() {

    }

    public BatterySummaryDBData(int amount, long unixtime, boolean wifi, boolean brighten, boolean front, boolean charge, String user_id) {
        this.amount = amount;
        this.unixtime = unixtime;
        this.wifi = wifi;
        this.brighten = brighten;
        this.front = front;
        this.charge = charge;
        this.user_id = user_id;
    }

    /**
     * Copies every field except id into a new BatterySummaryInfo, in constructor order; a field
     * added here must also be added to that constructor or it is lost in the conversion.
     */
    public BatterySummaryInfo build() {
        return new BatterySummaryInfo(this.amount, this.unixtime, this.wifi, this.brighten, this.front, this.charge, this.user_id);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
