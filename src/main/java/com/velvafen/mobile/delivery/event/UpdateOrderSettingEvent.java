/*
 * Carries an integer mode together with either an OrderSettingItem or a BackOrderBean, depending
 * on which constructor was used; the other reference stays null. The no-argument constructor
 * leaves mode at 0 and both references null.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

public class UpdateOrderSettingEvent {

    private OrderSettingItem item;
    private int mode;
    private BackOrderBean orderBean;
    private boolean workModeChanged;

    /**
     * Leaves orderBean null, so readers of this form should use getItem.
     */
    public UpdateOrderSettingEvent(int mode, OrderSettingItem item) {
        this.mode = mode;
        this.item = item;
    }

    /**
     * Leaves item null; getOrderBean is the meaningful accessor for this form.
     */
    public UpdateOrderSettingEvent(int mode, BackOrderBean orderBean) {
        this.mode = mode;
        this.orderBean = orderBean;
    }

    public UpdateOrderSettingEvent() {
    }

    public OrderSettingItem getItem() {
        return item;
    }

    public int getMode() {
        return mode;
    }

    public BackOrderBean getOrderBean() {
        return orderBean;
    }

    /**
     * workModeChanged is false until this setter is called.
     */
    public void setWorkModeChanged(boolean workModeChanged) {
        this.workModeChanged = workModeChanged;
    }
}
