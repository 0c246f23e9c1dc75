/*
 * Holds one delivery's process state as plain fields: a dash-separated main process, the current
 * action, integer status flags, a time-protect threshold, and guide and alert texts. Through
 * IDeliveryProcess it exposes the main process split into steps and the current action as the
 * current process. Setters store values as given with no checks, so getters return whatever was
 * last set or the Java defaults of null and 0.
 */
package com.velvafen.mobile.delivery.pojo.zone;

import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;

import java.io.Serializable;

public class DeliveryProcess implements Serializable, IDeliveryProcess {

    /**
     * Read by getMainProcessChain, which needs it to be non-null before it is called.
     */
    private String mainProcess;
    private String currentAction;
    /**
     * These int fields stay 0 until set, and the class gives no meaning to any particular value.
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

    public String getAlertBtnText() {
        return alertBtnText;
    }

    public String getAlertDesc() {
        return alertDesc;
    }

    public int getAlertStatus() {
        return alertStatus;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getCurrentAction() {
        return currentAction;
    }

    public int getDeliveryFailedStatus() {
        return deliveryFailedStatus;
    }

    public int getGuideStatus() {
        return guideStatus;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public String getMainProcess() {
        return mainProcess;
    }

    @Override
    public String[] getMainProcessChain() {
        // Splits on each hyphen, so "a-b-c" gives three steps, and trailing empty pieces are
        // dropped, so "a-b-" gives two. A null mainProcess makes this throw NullPointerException.
        return mainProcess.split("-");
    }

    public int getTimeProtectStatus() {
        return timeProtectStatus;
    }

    public int getTimeProtectThreshold() {
        return timeProtectThreshold;
    }

    public void setAlertBtnText(String alertBtnText) {
        this.alertBtnText = alertBtnText;
    }

    public void setAlertDesc(String alertDesc) {
        this.alertDesc = alertDesc;
    }

    public void setAlertStatus(int alertStatus) {
        this.alertStatus = alertStatus;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public void setCurrentAction(String currentAction) {
        this.currentAction = currentAction;
    }

    public void setDeliveryFailedStatus(int deliveryFailedStatus) {
        this.deliveryFailedStatus = deliveryFailedStatus;
    }

    public void setGuideStatus(int guideStatus) {
        this.guideStatus = guideStatus;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public void setMainProcess(String mainProcess) {
        this.mainProcess = mainProcess;
    }

    public void setTimeProtectStatus(int timeProtectStatus) {
        this.timeProtectStatus = timeProtectStatus;
    }

    public void setTimeProtectThreshold(int timeProtectThreshold) {
        this.timeProtectThreshold = timeProtectThreshold;
    }

    @Override
    public String toString() {
        // Covers all eleven fields, so logged output includes the alert and guide texts as they
        // are.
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

    @Override
    public String getCurrentProcess() {
        // Returns the same field as getCurrentAction, so both change together through
        // setCurrentAction.
        return currentAction;
    }
}
