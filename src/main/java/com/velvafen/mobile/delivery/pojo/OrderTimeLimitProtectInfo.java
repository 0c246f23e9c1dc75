package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * Waiting-time protection of an order: status 1 means the courier may report waiting now; otherwise threshold counts down the seconds left.
 */
public class OrderTimeLimitProtectInfo implements Serializable {

    private int status;
    /** seconds */
    private int threshold;
    /** seconds */
    private int threshold_limit;
    /** metres from the shop */
    private int distance;
    private int order_waiting_report_time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold_limit() {
        return threshold_limit;
    }

    public void setThreshold_limit(int threshold_limit) {
        this.threshold_limit = threshold_limit;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getOrder_waiting_report_time() {
        return order_waiting_report_time;
    }

    public void setOrder_waiting_report_time(int order_waiting_report_time) {
        this.order_waiting_report_time = order_waiting_report_time;
    }
}
