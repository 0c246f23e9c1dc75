/*
 * Bean for the result of filing an exception report. It holds the report, reason, order and
 * transporter ids, title, content, report time, auditResult and surplusWaitTime. Unlike
 * ExceptionReportDetail, which stores the last two as int and long, this class keeps both as
 * Strings.
 */
package com.velvafen.mobile.android.pojo.exceptionreport;

public class ExceptionReportResult {

    private long reportId;
    private long reasonId;
    private String title;
    private String content;
    private long orderId;
    private int transporterId;
    private long addTime;
    /**
     * A String, so comparing it with the CHECKING, PASS or FAIL ints needs parsing first;
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String auditResult;
    /**
     * Also a String while the other types use long; an unset value is null rather than 0.
     */
    private String surplusWaitTime;

    public long getReasonId() {
        return reasonId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getSurplusWaitTime() {
        return surplusWaitTime;
    }

    public void setSurplusWaitTime(String surplusWaitTime) {
        this.surplusWaitTime = surplusWaitTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }


    public String getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }
}
