/*
 * Passes the cache flag and the response body straight to OnGetDataEvent and adds no state of its
 * own.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.pojo.network.ResponseBody;

public class OnDepositeUrgeEvent extends OnGetDataEvent {

    public OnDepositeUrgeEvent(boolean caches, ResponseBody res) {
        super(caches, res);
    }

}
