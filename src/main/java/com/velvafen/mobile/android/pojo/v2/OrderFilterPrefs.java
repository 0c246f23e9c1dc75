/*
 * Mutable bean of order preferences: an int switch plus five lists of OrderSettingItem, one per
 * preference group, each with a plain getter and setter. The lists are stored and returned by
 * reference, so changes made through a getter's result show up in this object. Any field left
 * unset stays 0 or null.
 */
package com.velvafen.mobile.android.pojo.v2;

import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

public class OrderFilterPrefs {
    // 是否开启智能抢单（1开启 0 关闭）
    public static final int MORE_RECOMMENDATION_ON = 1;
    public static final int MORE_RECOMMENDATION_OFF = 0;
    /**
     * Holds the raw int. The class does not check it against the two constants, so any value set
     * is kept.
     */
    private int more_recommendation;
    /**
     * Items shown with the recommendation option; kept separate from the on/off switch above.
     */
    private List<OrderSettingItem> more_recommend_list;
    private List<OrderSettingItem> distance_preference;
    private List<OrderSettingItem> listen_order_price;
    private List<OrderSettingItem> transporter_transportation;
    private List<OrderSettingItem> work_mode;

    public int getMore_recommendation() {
        return more_recommendation;
    }

    public void setMore_recommendation(int more_recommendation) {
        this.more_recommendation = more_recommendation;
    }

    public List<OrderSettingItem> getMore_recommend_list() {
        return more_recommend_list;
    }

    public void setMore_recommend_list(List<OrderSettingItem> more_recommend_list) {
        this.more_recommend_list = more_recommend_list;
    }

    public List<OrderSettingItem> getDistance_preference() {
        return distance_preference;
    }

    public void setDistance_preference(List<OrderSettingItem> distance_preference) {
        this.distance_preference = distance_preference;
    }

    public List<OrderSettingItem> getListen_order_price() {
        return listen_order_price;
    }

    public void setListen_order_price(List<OrderSettingItem> listen_order_price) {
        this.listen_order_price = listen_order_price;
    }

    public List<OrderSettingItem> getTransporter_transportation() {
        return transporter_transportation;
    }

    public void setTransporter_transportation(List<OrderSettingItem> transporter_transportation) {
        this.transporter_transportation = transporter_transportation;
    }

    public List<OrderSettingItem> getWork_mode() {
        return work_mode;
    }

    public void setWork_mode(List<OrderSettingItem> work_mode) {
        this.work_mode = work_mode;
    }
}
