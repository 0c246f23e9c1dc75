/*
 * Holds SMS template settings: an open flag, the current template id, a transporter id, a template
 * list and a price.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

public class SmsList {

    private int isOpen;
    private int curSmsId;
    private int transporterId;

    public int getCurSmsId() {
        return curSmsId;
    }

    /**
     * Null until set; no empty list is supplied by default.
     */
    private List<SmsTemplateItem> smsList;
    private float price;

    public int getIsOpen() {
        return isOpen;
    }

    /**
     * True only when isOpen is exactly 1, so 0 (the default) and any other number read as closed.
     */
    public boolean isOpen() {
        return isOpen == 1;
    }

    public float getPrice() {
        return price;
    }

    public List<SmsTemplateItem> getSmsList() {
        return smsList;
    }

    public int getTransporterId() {
        return transporterId;
    }

    public void setCurSmsId(int curSmsId) {
        this.curSmsId = curSmsId;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSmsList(List<SmsTemplateItem> smsList) {
        this.smsList = smsList;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }

}
