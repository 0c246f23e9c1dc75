/*
 * Adds only its own type and a public constructor that passes both arguments to the
 * package-private base.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.pojo.network.ResponseBody;

public class OnDepositeRefoundCommitEvent extends OnGetDataEvent {
    public OnDepositeRefoundCommitEvent(boolean isSuccess, ResponseBody respons) {
        super(isSuccess, respons);
    }

}
