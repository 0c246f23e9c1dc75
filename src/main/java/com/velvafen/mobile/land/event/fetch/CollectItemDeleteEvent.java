/*
 * Event holding the order items to delete, built either from a ready list or from one item.
 * FragmentScannedList reads it through a RealDeleteEvent and chooses single or batch removal by
 * list size.
 */
package com.velvafen.mobile.land.event.fetch;

import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.List;

import app.util3.CollectionUtils;

public class CollectItemDeleteEvent {
    private List<MerchantOrderItemInfo> orderInfoList;

    public List<MerchantOrderItemInfo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<MerchantOrderItemInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public CollectItemDeleteEvent(List<MerchantOrderItemInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    /**
     * CollectionUtils.toList wraps the single item, so receivers read one item and many items the
     * same way.
     */
    public CollectItemDeleteEvent(MerchantOrderItemInfo orderInfo) {
        this.orderInfoList = CollectionUtils.toList(orderInfo);
    }
}
