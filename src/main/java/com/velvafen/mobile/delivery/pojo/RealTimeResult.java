/*
 * Plain holder with a getter and setter per field: numeric status with its text, remaining-time
 * text and seconds, a suffix for after the limit passes, a countdown threshold, two demand
 * deadlines, optional protection info and a finish-time string. No method derives or checks
 * anything, so unset ints read 0 and unset references read null.
 */
package com.velvafen.mobile.delivery.pojo;

/**
 * 配送的实时信息
 * Class RealTimeResult
 */
public class RealTimeResult {
    private int order_status;
    private String order_status_string;
    private String order_time_limit_string;
    /**
     * Numeric counterpart of order_time_limit_string; the two are set separately, and nothing here
     * keeps them consistent.
     */
    private int order_time_limit_second;
    private String order_time_limit_suffix; //超时后显示的文字，默认为“已超时”，也可能显示任务状态等
    private int countdown_threshold;//倒计时时间的分界线
    private int demand_arrive_time_second;//配送要求普通超时时间
    private int demand_deliver_time_second;//配送要求准时送达超时时间
    /**
     * A nested object reference that stays null unless the setter is called.
     */
    private OrderTimeLimitProtectInfo order_time_limit_protect_info;

    private String finishTimeStr;

    public String getFinishTimeStr() {
        return finishTimeStr;
    }

    public void setFinishTimeStr(String finishTimeStr) {
        this.finishTimeStr = finishTimeStr;
    }

    public int getCountdown_threshold() {
        return countdown_threshold;
    }


    public String getOrder_time_limit_suffix() {
        return order_time_limit_suffix;
    }


    public int getDemand_arrive_time_second() {
        return demand_arrive_time_second;
    }


    public int getDemand_deliver_time_second() {
        return demand_deliver_time_second;
    }


    public OrderTimeLimitProtectInfo getOrder_time_limit_protect_info() {
        return order_time_limit_protect_info;
    }


    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_string(String order_status_string) {
        this.order_status_string = order_status_string;
    }


    public void setOrder_time_limit_second(int order_time_limit_second) {
        this.order_time_limit_second = order_time_limit_second;
    }

    public void setCountdown_threshold(int countdown_threshold) {
        this.countdown_threshold = countdown_threshold;
    }

    public void setOrder_time_limit_protect_info(OrderTimeLimitProtectInfo order_time_limit_protect_info) {
        this.order_time_limit_protect_info = order_time_limit_protect_info;
    }

    public void setDemand_arrive_time_second(int demand_arrive_time_second) {
        this.demand_arrive_time_second = demand_arrive_time_second;
    }

    public void setDemand_deliver_time_second(int demand_deliver_time_second) {
        this.demand_deliver_time_second = demand_deliver_time_second;
    }

    public void setOrder_time_limit_suffix(String order_time_limit_suffix) {
        this.order_time_limit_suffix = order_time_limit_suffix;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getOrder_status_string() {
        return order_status_string;
    }


    /**
     * The text form is never computed from order_time_limit_second; it returns exactly what was
     * stored.
     */
    public String getOrder_time_limit_string() {
        return order_time_limit_string;
    }

    public void setOrder_time_limit_string(String order_time_limit_string) {
        this.order_time_limit_string = order_time_limit_string;
    }

    public int getOrder_time_limit_second() {
        return order_time_limit_second;
    }

}
