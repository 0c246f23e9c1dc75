package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * Result of a bank request (action 1 adding a card, 2 looking up sub-branches), posted with its
 * status.
 */
public class BankEvent extends CommonEvent {

    private int action;

    public BankEvent(int status) {
        this.status = status;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
