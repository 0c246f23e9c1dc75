package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * An invite-friends reply: action names the request (1 the invite code, 2 the invite ranking).
 */
public class InviteFriendsCodeEvent extends CommonEvent {

    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
