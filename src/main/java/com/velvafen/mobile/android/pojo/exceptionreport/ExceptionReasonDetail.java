/*
 * Serializable bean for one exception reason on an order. It holds the order and transporter ids,
 * the reason's id, type and processType, its display texts, a tip, a wait time, and extra data in
 * ExceptionDetailExtendInfo from the delivery package. The existing field comments show that
 * reasonContent and reasonHighlight fill the two lines beside a button, and that reasonTitle2
 * titles the confirmation dialog when the process type is cancel. Every member is a plain getter
 * or setter, so each field keeps whatever value was last set.
 */
package com.velvafen.mobile.android.pojo.exceptionreport;

import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionDetailExtendInfo;

import java.io.Serializable;

public class ExceptionReasonDetail implements Serializable {

    private int processType;
    /**
     * orderId and reasonId are long while transporterId is int, the same widths used in the other
     * exception report types, so ids pass between them without conversion.
     */
    private long orderId;
    private int transporterId;
    private long reasonId;
    private int reasonType;
    private String reasonTitle;
    private String reasonContent;// 按钮右侧的右标题灰字
    private String reasonHighlight;// 按钮右侧的第二行标题，蓝字
    private String tip;
    /**
     * A long with no unit fixed in this class; ExceptionReportDetail carries a field with the same
     * name and type.
     */
    private long waitTime;
    private String reasonTitle2;// 处理方式为取消时，对应确认对话框的标题
    /**
     * Java serialization of this object throws NotSerializableException if this field is non-null
     * and its class does not implement Serializable.
     */
    private ExceptionDetailExtendInfo extendInfo;

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public long getOrderId() {

        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getTransporterId() {
        return transporterId;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }

    public long getReasonId() {
        return reasonId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public String getReasonTitle() {
        return reasonTitle;
    }

    public void setReasonTitle(String reasonTitle) {
        this.reasonTitle = reasonTitle;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public String getReasonHighlight() {
        return reasonHighlight;
    }

    public void setReasonHighlight(String reasonHighlight) {
        this.reasonHighlight = reasonHighlight;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public ExceptionDetailExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExceptionDetailExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getReasonTitle2() {
        return reasonTitle2;
    }

    public void setReasonTitle2(String reasonTitle2) {
        this.reasonTitle2 = reasonTitle2;
    }
}
