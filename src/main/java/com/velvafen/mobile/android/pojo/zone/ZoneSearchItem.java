/*
 * Serializable search result for one delivery, carrying its codes, status and two process strings.
 * getDeliveryProcess builds a new DeliveryProcess from mainProcess and currentAction on every
 * call. Later setter calls on this item therefore do not change an object returned earlier, and
 * changes to the returned object do not reach this item.
 */
package com.velvafen.mobile.android.pojo.zone;

import com.velvafen.mobile.android.order.process.IDeliveryProcess;

import java.io.Serializable;

public class ZoneSearchItem implements Serializable{
    private String currentAction;
    private long deliveryId;
    private int deliveryStatus;
    private String jdOrderNo;
    private String mainProcess;
    private String sendCode;

    public String getCurrentAction() {
        return currentAction;
    }

    public void setCurrentAction(String currentAction) {
        this.currentAction = currentAction;
    }

    public long getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(long deliveryId) {
        this.deliveryId = deliveryId;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getJdOrderNo() {
        return jdOrderNo;
    }

    public void setJdOrderNo(String jdOrderNo) {
        this.jdOrderNo = jdOrderNo;
    }

    public String getMainProcess() {
        return mainProcess;
    }

    public void setMainProcess(String mainProcess) {
        this.mainProcess = mainProcess;
    }

    public String getSendCode() {
        return sendCode;
    }

    public void setSendCode(String sendCode) {
        this.sendCode = sendCode;
    }

    /**
     * Only the two process strings are copied in; the codes, status and id stay on this item, and
     * callers see just the IDeliveryProcess type.
     */
    public IDeliveryProcess getDeliveryProcess() {
        DeliveryProcess process = new DeliveryProcess();
        process.setMainProcess(mainProcess);
        process.setCurrentAction(currentAction);
        return process;
    }
}
