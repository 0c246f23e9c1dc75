/*
 * Wraps one MerchantOrderItemInfo reference in an event object. The constructor and setter store
 * it directly, null included.
 */
package com.velvafen.mobile.land.event.fetch;

import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

public class BatchCollectSingleEditEvent {
    private MerchantOrderItemInfo info;

    public MerchantOrderItemInfo getInfo() {
        return info;
    }

    public void setInfo(MerchantOrderItemInfo info) {
        this.info = info;
    }

    public BatchCollectSingleEditEvent(MerchantOrderItemInfo info) {
        this.info = info;
    }
}
