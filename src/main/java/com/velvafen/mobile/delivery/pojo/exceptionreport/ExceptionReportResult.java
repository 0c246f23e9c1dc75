/*
 * Holds a short result for one exception report: ids, an add time, a title and content. The audit
 * result and the remaining wait time are kept as strings. Every member is a plain accessor with no
 * conversion.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport;

public class ExceptionReportResult {
    private long reportId;
    private long orderId;
    private int transporterId;
    private long reasonId;
    /**
     * A String here, unlike the int auditResult in ExceptionReportDetail, so it cannot be compared
     * directly with the CHECKING, PASS and FAIL codes. Parsing it with Integer.parseInt throws
     * NumberFormatException on null, empty or non-numeric text.
     */
    private String auditResult;
    private long addTime;
    private String title;
    private String content;
    /**
     * Also a String, while the field of the same name in ExceptionReportDetail and ReportRecord is
     * a long.
     */
    private String surplusWaitTime;

    public long getAddTime() {
        return addTime;
    }

    public String getAuditResult() {
        return auditResult;
    }

    public String getContent() {
        return content;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getReasonId() {
        return reasonId;
    }

    public long getReportId() {
        return reportId;
    }

    public String getSurplusWaitTime() {
        return surplusWaitTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTransporterId() {
        return transporterId;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public void setSurplusWaitTime(String surplusWaitTime) {
        this.surplusWaitTime = surplusWaitTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }
}
