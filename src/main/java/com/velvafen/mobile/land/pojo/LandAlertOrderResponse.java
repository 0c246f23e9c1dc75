/*
 * Wraps the list of aggregated alert orders. The field is public as well as reachable through
 * accessors, and it stays null until set.
 */
package com.velvafen.mobile.land.pojo;

import java.util.List;

public class LandAlertOrderResponse {
    public List<LandAlertOrderInfo> aggreOrderList;

    public List<LandAlertOrderInfo> getAggreOrderList() {
        return aggreOrderList;
    }

    public void setAggreOrderList(List<LandAlertOrderInfo> aggreOrderList) {
        this.aggreOrderList = aggreOrderList;
    }
}
