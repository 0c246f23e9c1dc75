package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * Result of a complaint request; action 2 the complaint reasons, 3 the submit.
 */
public class ComplainSubmitEvent extends CommonEvent {

    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
