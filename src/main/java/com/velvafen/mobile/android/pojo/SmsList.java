/*
 * Carries an SMS template list for one transporterId, along with the id of the current template,
 * an open flag stored as an int and a price. The getter returns the stored list itself, so changes
 * made through it reach this object.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;

import java.util.List;

public class SmsList {

    private int transporterId;
    private List<SmsTemplateItem> smsList;

    private int isOpen;
    private int curSmsId;
    private float price;

    public int getTransporterId() {
        return transporterId;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }

    public List<SmsTemplateItem> getSmsList() {
        return smsList;
    }

    public void setSmsList(List<SmsTemplateItem> smsList) {
        this.smsList = smsList;
    }

    public int getIsOpen() {
        return isOpen;
    }

    /**
     * Only the value 1 counts as open. getIsOpen still exposes the raw int for callers that need
     * other values.
     */
    public boolean isOpen() {
        return isOpen == 1;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getCurSmsId() {
        return curSmsId;
    }

    public void setCurSmsId(int curSmsId) {
        this.curSmsId = curSmsId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
