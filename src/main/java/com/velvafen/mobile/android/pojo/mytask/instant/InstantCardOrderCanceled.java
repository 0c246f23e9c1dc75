/*
 * An instant order card that also carries the cancel reason, a plain string that stays null until
 * set.
 */
package com.velvafen.mobile.android.pojo.mytask.instant;

import com.velvafen.mobile.delivery.pojo.mytask.instant.BaseInstantCardOrder;

public class InstantCardOrderCanceled extends BaseInstantCardOrder {

    private String order_cancel_reason;


    public String getOrder_cancel_reason() {
        return order_cancel_reason;
    }

    public void setOrder_cancel_reason(String order_cancel_reason) {
        this.order_cancel_reason = order_cancel_reason;
    }

}
