package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * Result of a pay-card request (action 1 listing the cards, 2 setting the default, 3 deleting one).
 */
public class CardEvent extends CommonEvent {

    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
