/*
 * Mutable event object carrying an order alert: a source string, an integer alert type, the order
 * info and a DotBundle. All four fields start as null or 0 and are filled only through the
 * setters, which check nothing.
 */
package com.velvafen.mobile.land.event;

import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.land.pojo.LandAlertOrderInfo;

public class LandAlertOrderEvent {
    private String sourceFrom;
    /**
     * No range is enforced; any int passed to setOrderAlertType is stored.
     */
    private int orderAlertType;
    private LandAlertOrderInfo task;
    private DotBundle dotBundle;

    public DotBundle getDotBundle() {
        return this.dotBundle;
    }

    public int getOrderAlertType() {
        return this.orderAlertType;
    }

    public String getSourceFrom() {
        return this.sourceFrom;
    }

    public LandAlertOrderInfo getTask() {
        return this.task;
    }

    public void setDotBundle(DotBundle bundle) {
        this.dotBundle = bundle;
    }

    public void setOrderAlertType(int orderAlertType) {
        this.orderAlertType = orderAlertType;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setTask(LandAlertOrderInfo task) {
        this.task = task;
    }
}
