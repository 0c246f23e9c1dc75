package com.velvafen.mobile.android.event;

import com.velvafen.mobile.land.pojo.JDAfterServiceItem;

import java.util.List;

/**
 * The transfer and pickup lists are to reload; items carries the after-service items to add.
 */
public class TransferRefreshEvent {

    private final List<JDAfterServiceItem> items;

    public TransferRefreshEvent(List<JDAfterServiceItem> items) {
        this.items = items;
    }

    public List<JDAfterServiceItem> getItems() {
        return items;
    }
}
