/*
 * Serializable holder for order settings: two int switches, several strings, lists of settings
 * items and two dispatch objects. Each field has only a getter and a setter, with no logic between
 * them. The switches start at -1, a value outside SWITCH_OFF and SWITCH_ON, so an unassigned
 * switch can be told apart from an explicit off.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or removing a field makes instances serialized earlier fail to deserialize.
 */
public class OrderSettingPrefs implements Serializable {
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    /**
     * -1 differs from both constants, and getBack_haul_order_switch returns it until a setter
     * runs.
     */
    private int back_haul_order_switch = -1;
    private String back_haul_order_position;
    /**
     * The list fields start null, and the setters store the caller's list without copying, so
     * later changes to that list show through the getters. Serialization succeeds only if every
     * list element and both dispatch objects are serializable too.
     */
    private List<OrderSettingItem> back_haul_order_distance;
    private List<OrderSettingItem> listen_order_price;
    private List<OrderSettingItem> work_mode_v2;
    private OrderDispatch transporter_dispatch;
    private OrderDispatchLimit transporter_dispatch_limit;
    /**
     * Starts at -1 like back_haul_order_switch, for the same reason.
     */
    private int more_vip_assign_switch = -1;
    private String order_accept_authority_link;
    private String business_development;
    private List<OrderSettingItem> transporter_transportation;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<OrderSettingItem> getBack_haul_order_distance() {
        return back_haul_order_distance;
    }

    public String getBack_haul_order_position() {
        return back_haul_order_position;
    }

    public int getBack_haul_order_switch() {
        return back_haul_order_switch;
    }

    public String getBusiness_development() {
        return business_development;
    }

    public List<OrderSettingItem> getListen_order_price() {
        return listen_order_price;
    }

    public int getMore_vip_assign_switch() {
        return more_vip_assign_switch;
    }

    public String getOrder_accept_authority_link() {
        return order_accept_authority_link;
    }

    public OrderDispatch getTransporter_dispatch() {
        return transporter_dispatch;
    }

    public OrderDispatchLimit getTransporter_dispatch_limit() {
        return transporter_dispatch_limit;
    }

    public List<OrderSettingItem> getTransporter_transportation() {
        return transporter_transportation;
    }

    public List<OrderSettingItem> getWork_mode_v2() {
        return work_mode_v2;
    }

    public void setBack_haul_order_distance(List<OrderSettingItem> back_haul_order_distance) {
        this.back_haul_order_distance = back_haul_order_distance;
    }

    public void setBack_haul_order_position(String back_haul_order_position) {
        this.back_haul_order_position = back_haul_order_position;
    }

    public void setBack_haul_order_switch(int back_haul_order_switch) {
        this.back_haul_order_switch = back_haul_order_switch;
    }

    public void setBusiness_development(String business_development) {
        this.business_development = business_development;
    }

    public void setListen_order_price(List<OrderSettingItem> listen_order_price) {
        this.listen_order_price = listen_order_price;
    }

    public void setMore_vip_assign_switch(int more_vip_assign_switch) {
        this.more_vip_assign_switch = more_vip_assign_switch;
    }

    public void setOrder_accept_authority_link(String order_accept_authority_link) {
        this.order_accept_authority_link = order_accept_authority_link;
    }

    public void setTransporter_dispatch(OrderDispatch transporter_dispatch) {
        this.transporter_dispatch = transporter_dispatch;
    }

    public void setTransporter_dispatch_limit(OrderDispatchLimit transporter_dispatch_limit) {
        this.transporter_dispatch_limit = transporter_dispatch_limit;
    }

    public void setTransporter_transportation(List<OrderSettingItem> transporter_transportation) {
        this.transporter_transportation = transporter_transportation;
    }

    public void setWork_mode_v2(List<OrderSettingItem> work_mode_v2) {
        this.work_mode_v2 = work_mode_v2;
    }
}
