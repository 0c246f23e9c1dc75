/*
 * Holds order-listening settings as a Serializable record: lists of OrderSettingItem for work
 * mode, transportation, listening price and back-haul distance, two plain strings, and an int
 * back-haul switch.
 */
package com.velvafen.mobile.android.pojo.v2;

import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.io.Serializable;
import java.util.List;

public class OrderSettingPrefs implements Serializable {
    /**
     * These values are compared with back_haul_order_switch; its initial value, -1, is neither, so
     * a check for SWITCH_ON alone treats a missing switch as off.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    /**
     * Each setting group is a list of OrderSettingItem and is null when never set.
     */
    private List<OrderSettingItem> work_mode_v2;

    private List<OrderSettingItem> transporter_transportation;

    private List<OrderSettingItem> listen_order_price;

    /**
     * business_development and back_haul_order_position are kept as raw strings, with no parsing
     * or validation here.
     */
    private String business_development;

    private String back_haul_order_position;

    private List<OrderSettingItem> back_haul_order_distance;

    //  原本字段定义需要通过是否存在来判断是否需要展示顺路开关（新增0 关闭 1 打开）
    private int back_haul_order_switch = -1;

    public List<OrderSettingItem> getWork_mode_v2() {
        return work_mode_v2;
    }

    public void setWork_mode_v2(List<OrderSettingItem> work_mode_v2) {
        this.work_mode_v2 = work_mode_v2;
    }

    public List<OrderSettingItem> getTransporter_transportation() {
        return transporter_transportation;
    }

    public void setTransporter_transportation(List<OrderSettingItem> transporter_transportation) {
        this.transporter_transportation = transporter_transportation;
    }

    public List<OrderSettingItem> getListen_order_price() {
        return listen_order_price;
    }

    public void setListen_order_price(List<OrderSettingItem> listen_order_price) {
        this.listen_order_price = listen_order_price;
    }

    public String getBusiness_development() {
        return business_development;
    }

    public void setBusiness_development(String business_development) {
        this.business_development = business_development;
    }

    public String getBack_haul_order_position() {
        return back_haul_order_position;
    }

    public void setBack_haul_order_position(String back_haul_order_position) {
        this.back_haul_order_position = back_haul_order_position;
    }

    public List<OrderSettingItem> getBack_haul_order_distance() {
        return back_haul_order_distance;
    }

    public void setBack_haul_order_distance(List<OrderSettingItem> back_haul_order_distance) {
        this.back_haul_order_distance = back_haul_order_distance;
    }

    /**
     * Values other than -1, 0 and 1 are passed through unchanged; nothing here limits the range.
     */
    public int getBack_haul_order_switch() {
        return back_haul_order_switch;
    }

    public void setBack_haul_order_switch(int back_haul_order_switch) {
        this.back_haul_order_switch = back_haul_order_switch;
    }

}
