/*
 * Carries a PayForItem list by reference, because the constructor stores the given list, null
 * included, without copying.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.PayForItem;

import java.util.List;

public class InitPayForListEvent {
    public List<PayForItem> payforItems;

    public InitPayForListEvent(List<PayForItem> payforItems) {
        this.payforItems = payforItems;
    }
}
