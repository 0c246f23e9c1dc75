/*
 * Event object that carries one land order alert as a mutable bean: the LandAlertOrderInfo task, a
 * DotBundle, an int alert type and a source string, each with a plain getter and setter and no
 * validation.
 */
package com.velvafen.mobile.delivery.event.landorderalert;

import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.landorderalert.LandAlertOrderInfo;

public class LandAlertOrderEvent {


    private LandAlertOrderInfo task;
    private DotBundle dotBundle;
    /**
     * Stays 0 until setOrderAlertType is called, so a reader cannot tell an unset type from an
     * explicit 0.
     */
    private int orderAlertType;

    private String sourceFrom;

    public LandAlertOrderInfo getTask() {
        return task;
    }

    public void setTask(LandAlertOrderInfo task) {
        this.task = task;
    }

    public DotBundle getDotBundle() {
        return dotBundle;
    }

    public void setDotBundle(DotBundle dotBundle) {
        this.dotBundle = dotBundle;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public int getOrderAlertType() {
        return orderAlertType;
    }

    public void setOrderAlertType(int orderAlertType) {
        this.orderAlertType = orderAlertType;
    }
}
