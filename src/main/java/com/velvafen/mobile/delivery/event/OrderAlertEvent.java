/*
 * Carries a system-assigned task plus optional dispatch data, a source string, an int alert type
 * and a DotBundle. Only the task is set by the constructor. The rest are filled through setters
 * afterwards, so until then the references are null and orderAlertType is 0.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.DispatchOrderData;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;

public class OrderAlertEvent {
    private TaskSystemAssign task;
    private DispatchOrderData dispatchOrderData;
    private String sourceFrom;
    /**
     * Stays 0 unless setOrderAlertType is called, so 0 is also what an unset alert type reads as.
     */
    private int orderAlertType;
    private DotBundle dotBundle;


    public OrderAlertEvent(TaskSystemAssign task) {
        this.task = task;
    }

    public DispatchOrderData getDispatchOrderData() {
        return dispatchOrderData;
    }

    public DotBundle getDotBundle() {
        return dotBundle;
    }

    public int getOrderAlertType() {
        return orderAlertType;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public TaskSystemAssign getTask() {
        return task;
    }

    public void setDispatchOrderData(DispatchOrderData dispatchOrderData) {
        this.dispatchOrderData = dispatchOrderData;
    }

    public void setDotBundle(DotBundle dotBundle) {
        this.dotBundle = dotBundle;
    }

    public void setOrderAlertType(int orderAlertType) {
        this.orderAlertType = orderAlertType;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setTask(TaskSystemAssign task) {
        this.task = task;
    }
}
