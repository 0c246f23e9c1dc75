/*
 * Adds an isRefound flag to the response-carrying base. The two-argument constructor leaves the
 * flag false, and the three-argument one sets it.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.pojo.network.ResponseBody;

public class OnDepositeNewEvent extends OnGetDataEvent{

    public boolean isRefound=false;

    public OnDepositeNewEvent(boolean isSuccess, ResponseBody respons,boolean isRefound) {
        super(isSuccess, respons);
        this.isRefound=isRefound;
    }

    public OnDepositeNewEvent(boolean isSuccess, ResponseBody respons) {
        super(isSuccess, respons);
    }
}
