/*
 * Wraps a list of alert orders; the list is null until set and may be empty.
 */
package com.velvafen.mobile.delivery.pojo.landorderalert;

import java.util.List;

public class LandAlertOrderResponse {

    List<LandAlertOrderInfo> orderInfoList;

    public List<LandAlertOrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<LandAlertOrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }
}
