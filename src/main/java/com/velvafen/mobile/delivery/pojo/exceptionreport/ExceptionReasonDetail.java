/*
 * Holds the details of one exception reason for an order. It keeps ids for the order, transporter
 * and reason, an int process type and reason type, several display strings and a wait time. It
 * also holds one nested object of type ExceptionDetailExtendInfo and one of type PhotoCondition.
 * Every member is a plain getter or setter with no defaults or checks, so the strings and both
 * nested objects are null until they are set.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport;

import java.io.Serializable;

public class ExceptionReasonDetail implements Serializable {
    private int processType;
    private long orderId;
    /**
     * Kept as an int, while orderId and reasonId are long; a caller holding a long id must narrow
     * it before it fits setTransporterId.
     */
    private int transporterId;
    private long reasonId;
    private int reasonType;
    private String reasonTitle;
    /**
     * A second title string, stored apart from reasonTitle; nothing here falls back from one to
     * the other.
     */
    private String reasonTitle2;
    private String reasonContent;
    private String reasonHighlight;
    private String tip;
    /**
     * Both nested objects are stored by reference and may be null, so callers must check before
     * reading into them.
     */
    private ExceptionDetailExtendInfo extendInfo;
    private PhotoCondition photoCondition;
    /**
     * A raw long; no unit conversion happens here.
     */
    private long waitTime;

    public ExceptionDetailExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public long getOrderId() {
        return orderId;
    }

    public PhotoCondition getPhotoCondition() {
        return photoCondition;
    }

    public int getProcessType() {
        return processType;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public String getReasonHighlight() {
        return reasonHighlight;
    }

    public long getReasonId() {
        return reasonId;
    }

    public String getReasonTitle() {
        return reasonTitle;
    }

    public String getReasonTitle2() {
        return reasonTitle2;
    }

    public int getReasonType() {
        return reasonType;
    }

    public String getTip() {
        return tip;
    }

    public int getTransporterId() {
        return transporterId;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setExtendInfo(ExceptionDetailExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPhotoCondition(PhotoCondition photoCondition) {
        this.photoCondition = photoCondition;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public void setReasonHighlight(String reasonHighlight) {
        this.reasonHighlight = reasonHighlight;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public void setReasonTitle(String reasonTitle) {
        this.reasonTitle = reasonTitle;
    }

    public void setReasonTitle2(String reasonTitle2) {
        this.reasonTitle2 = reasonTitle2;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
