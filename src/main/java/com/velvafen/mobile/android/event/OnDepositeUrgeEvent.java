package com.velvafen.mobile.android.event;

import com.velvafen.mobile.library.pojo.ResponseBody;

/**
 * Passes the cache flag and response straight to OnGetDataEvent.
 */
public class OnDepositeUrgeEvent extends OnGetDataEvent {

    public OnDepositeUrgeEvent(boolean caches, ResponseBody res) {
        super(caches, res);
    }

}
