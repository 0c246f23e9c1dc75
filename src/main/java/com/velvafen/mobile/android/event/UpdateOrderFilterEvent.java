/*
 * Holds a mode and an OrderSettingItem, both fixed at construction, with getters only.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

public class UpdateOrderFilterEvent {


    private final int mode;
    private final OrderSettingItem item;

    /**
     * The mode is stored unchecked, and a null item is accepted.
     */
    public UpdateOrderFilterEvent(int mode, OrderSettingItem item) {
        this.mode = mode;
        this.item = item;
    }

    public OrderSettingItem getItem() {
        return item;
    }

    public int getMode() {
        return mode;
    }
}
