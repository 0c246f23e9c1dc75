package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.OrderFilterItem;

public class UpdateOrderFilterEvent {


    /**
     * Final, so mode and item cannot change after construction.
     */
    private final int mode;
    private final OrderFilterItem item;

    public UpdateOrderFilterEvent(int mode, OrderFilterItem item) {
        this.mode = mode;
        this.item = item;
    }

    public OrderFilterItem getItem() {
        return item;
    }

    public int getMode() {
        return mode;
    }
}
