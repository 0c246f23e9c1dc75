/*
 * Keeps a process-wide list of ResidentInfo entries that is cached in a static field and persisted
 * as a JSON array under the preference key "resident_info". get loads the list lazily on first
 * use, put replaces both the cache and the stored JSON, and clear drops both. Each entry holds int
 * flags, start and end times and a supplier list, and its boolean helpers turn the flags into
 * states.
 */
package com.velvafen.mobile.android.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.pojo.resident.SupplierInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResidentInfo implements Serializable {
    /**
     * Shared by get, put and clear. A null value means the list was never loaded, was cleared, or
     * had nothing stored.
     */
    private static List<ResidentInfo> instances;

    public static List<ResidentInfo> get() {
        // Reads the preference only while the cache is null; once it is set, later preference
        // changes made outside put and clear are not seen.
        if (instances == null) {
            String string = Container.getPreference().getString("resident_info", "");
            // An empty or missing preference leaves instances null, so get returns null rather
            // than an empty list, and it tries the read again on the next call.
            if (!TextUtils.isEmpty(string))
                instances = JSON.parseArray(string, ResidentInfo.class);
        }

        return instances;
    }

    public static void put(List<ResidentInfo> instances) {
        ResidentInfo.instances = instances;
        // commit() writes synchronously, so the JSON is on disk when put returns, and the calling
        // thread waits for that write.
        Container.getPreference().edit().putString("resident_info", JSON.toJSONString(instances)).commit();
    }

    public static void clear() {
        DevUtil.d("qw", "清了");
        instances = null;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get right after clear finds no string and returns null.
        Container.getPreference().edit().remove("resident_info").apply();
    }

    /**
     * The flags are ints; the boolean helpers below treat only 1 as true, so 0, 2 or -1 all read
     * as false.
     */
    private int is_station;
    private int is_used;
    private int cant_show_open;
    private int is_runing;
    private int is_on_time;

    private long start_time;
    private long end_time;
    /**
     * Starts as an empty list, but setSuppliers accepts null, so getSuppliers can still return
     * null.
     */
    private List<SupplierInfo> suppliers = new ArrayList<>();

    public List<SupplierInfo> getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(List<SupplierInfo> suppliers) {
        this.suppliers = suppliers;
    }

    public int getIs_station() {
        return is_station;
    }

    public void setIs_station(int is_station) {
        this.is_station = is_station;
    }

    public boolean isStation() {
        return is_station == 1;
    }

    public boolean isUsed() {
        return is_used == 1;
    }

    /**
     * Closed means neither used nor running. With is_used 0 and is_runing 0 it returns true; with
     * is_used 1 and is_runing 0 it returns false.
     */
    public boolean isClose() {
        return !isUsed() && !isRuning();
    }

    public boolean isRuning() {
        return is_runing == 1;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getIs_used() {
        return is_used;
    }

    public void setIs_used(int is_used) {
        this.is_used = is_used;
    }

    public int getIs_runing() {
        return is_runing;
    }

    public void setIs_runing(int is_runing) {
        this.is_runing = is_runing;
    }

    public int getCant_show_open() {
        return cant_show_open;
    }

    public void setCant_show_open(int cant_show_open) {
        this.cant_show_open = cant_show_open;
    }

    public int getIs_on_time() {
        return is_on_time;
    }

    public void setIs_on_time(int is_on_time) {
        this.is_on_time = is_on_time;
    }


}
