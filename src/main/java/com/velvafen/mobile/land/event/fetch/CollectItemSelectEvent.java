/*
 * Event holding a selection flag and the order item it applies to, both set in the constructor.
 */
package com.velvafen.mobile.land.event.fetch;

import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

public class CollectItemSelectEvent {

    /**
     * Public and also reachable through isSelect and setSelect, so either route reads or writes
     * the same flag.
     */
    public boolean isSelect;

    private MerchantOrderItemInfo orderInfo;

    public MerchantOrderItemInfo getOrderInfo() {
        return orderInfo;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setOrderInfo(MerchantOrderItemInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public CollectItemSelectEvent(boolean isSelect, MerchantOrderItemInfo orderInfo) {

        this.isSelect = isSelect;
        this.orderInfo = orderInfo;
    }
}
