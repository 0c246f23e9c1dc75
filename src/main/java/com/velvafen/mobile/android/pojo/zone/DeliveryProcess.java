/*
 * Holds one delivery's process state as a mutable, serializable bean and exposes it through
 * IDeliveryProcess. Callers fill it with the setters, then read the process chain and the current
 * step through the two interface methods. Those methods derive their results from mainProcess and
 * currentAction rather than storing anything extra. The status, threshold, guide and alert fields
 * are plain values carried alongside, read back only by their getters and toString.
 */
package com.velvafen.mobile.android.pojo.zone;

import com.velvafen.mobile.android.order.process.IDeliveryProcess;

import java.io.Serializable;

public class DeliveryProcess implements IDeliveryProcess, Serializable {

    /**
     * Dash-separated chain of steps; getMainProcessChain splits it on "-", so it must be set to a
     * non-null value before that call.
     */
    private String mainProcess;
    private String currentAction;
    /**
     * The int fields here start at 0 until set, and their setters check no range.
     */
    private int deliveryFailedStatus;
    private int timeProtectStatus;
    private int timeProtectThreshold;
    private String guideUrl;
    private int alertStatus;
    private String alertTitle;
    private String alertDesc;
    private String alertBtnText;
    private int guideStatus;

    public String getMainProcess() {
        return mainProcess;
    }

    public void setMainProcess(String mainProcess) {
        this.mainProcess = mainProcess;
    }

    public String getCurrentAction() {
        return currentAction;
    }

    public void setCurrentAction(String currentAction) {
        this.currentAction = currentAction;
    }

    public int getDeliveryFailedStatus() {
        return deliveryFailedStatus;
    }

    public void setDeliveryFailedStatus(int deliveryFailedStatus) {
        this.deliveryFailedStatus = deliveryFailedStatus;
    }

    public int getTimeProtectStatus() {
        return timeProtectStatus;
    }

    public void setTimeProtectStatus(int timeProtectStatus) {
        this.timeProtectStatus = timeProtectStatus;
    }

    public int getTimeProtectThreshold() {
        return timeProtectThreshold;
    }

    public void setTimeProtectThreshold(int timeProtectThreshold) {
        this.timeProtectThreshold = timeProtectThreshold;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public int getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(int alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAlertDesc() {
        return alertDesc;
    }

    public void setAlertDesc(String alertDesc) {
        this.alertDesc = alertDesc;
    }

    public String getAlertBtnText() {
        return alertBtnText;
    }

    public void setAlertBtnText(String alertBtnText) {
        this.alertBtnText = alertBtnText;
    }

    public int getGuideStatus() {
        return guideStatus;
    }

    public void setGuideStatus(int guideStatus) {
        this.guideStatus = guideStatus;
    }

    /**
     * Splits mainProcess with String.split on "-", so "A-B-C" gives three elements, "A--B" gives
     * an empty middle element, and trailing dashes add nothing; a null mainProcess throws
     * NullPointerException.
     */
    @Override
    public String[] getMainProcessChain() {
        return mainProcess.split("-");
    }

    /**
     * Returns currentAction as the interface's current process, so setCurrentAction is what
     * changes this result.
     */
    @Override
    public String getCurrentProcess() {
        return currentAction;
    }


    /**
     * Prints String fields in single quotes, showing null as null, and int fields bare.
     */
    @Override
    public String toString() {
        return "DeliveryProcess{" +
                "mainProcess='" + mainProcess + '\'' +
                ", currentAction='" + currentAction + '\'' +
                ", deliveryFailedStatus=" + deliveryFailedStatus +
                ", timeProtectStatus=" + timeProtectStatus +
                ", timeProtectThreshold=" + timeProtectThreshold +
                ", guideUrl='" + guideUrl + '\'' +
                ", alertStatus=" + alertStatus +
                ", alertTitle='" + alertTitle + '\'' +
                ", alertDesc='" + alertDesc + '\'' +
                ", alertBtnText='" + alertBtnText + '\'' +
                ", guideStatus=" + guideStatus +
                '}';
    }
}
