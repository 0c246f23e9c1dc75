/*
 * Serializable status of a set of orders: whether the set may be cancelled, an int processing
 * code, and three lists of order id strings for orders not started, succeeded and failed.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import java.io.Serializable;
import java.util.List;

public class JDOrderSet implements Serializable {

    /**
     * Int codes 1 and 0; is_processing is the only int field here, but nothing in this class
     * checks it against them.
     */
    public static final int FINISH = 1;
    public static final int NOT_FINISH = 0;

    private boolean allow_cancel_order_set;
    private int is_processing;
    /**
     * Each list is null until set, and nothing here stops one id from appearing in more than one
     * list.
     */
    private List<String> not_started_orders;
    private List<String> success_orders;
    private List<String> fail_orders;

    public boolean isAllow_cancel_order_set() {
        return allow_cancel_order_set;
    }

    public int getIs_processing() {
        return is_processing;
    }

    public List<String> getNot_started_orders() {
        return not_started_orders;
    }

    public List<String> getSuccess_orders() {
        return success_orders;
    }

    public List<String> getFail_orders() {
        return fail_orders;
    }

    public void setAllow_cancel_order_set(boolean allow_cancel_order_set) {
        this.allow_cancel_order_set = allow_cancel_order_set;
    }

    public void setIs_processing(int is_processing) {
        this.is_processing = is_processing;
    }

    public void setNot_started_orders(List<String> not_started_orders) {
        this.not_started_orders = not_started_orders;
    }

    public void setSuccess_orders(List<String> success_orders) {
        this.success_orders = success_orders;
    }

    public void setFail_orders(List<String> fail_orders) {
        this.fail_orders = fail_orders;
    }

}
