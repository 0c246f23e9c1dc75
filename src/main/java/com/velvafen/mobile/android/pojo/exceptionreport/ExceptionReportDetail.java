/*
 * Bean for one filed exception report and its review. It holds the report, order, transporter and
 * reason ids, the merchant audit result and the remaining wait. It also holds the reported
 * processType, title, content, image list, remark and tip, the report time, the reject reason, and
 * the values noFaultCancelTime and countDownTick. The constants name the audit result codes. Every
 * field is an independent mutable value with no derived behaviour, so callers keep the timing
 * fields consistent with one another.
 */
package com.velvafen.mobile.android.pojo.exceptionreport;

import java.util.List;

public class ExceptionReportDetail {

    public static final int CHECKING_TIME_COUNT = 3;
    /**
     * CHECKING, PASS and FAIL are 0, 1 and 2, the same values as STATUS_CHECKING, STATUS_PASSED
     * and STATUS_FAILED in ProcessExceptionList.Reasons, so the two sets must change together.
     */
    public static final int CHECKING = 0;// 等待商家审核
    public static final int PASS = 1;// 商家审核通过
    public static final int FAIL = 2;// 商家审核拒绝

    private long reportId;
    private long orderId;
    private int transporterId;
    private long reasonId;
    /**
     * Holds one of CHECKING, PASS or FAIL. A freshly created object reads 0, which equals
     * CHECKING, so a missing result looks like a pending review.
     */
    private int auditResult;
    /**
     * Stored as a long here but as a String in ExceptionReportResult, so copying it from there
     * needs parsing.
     */
    private long surplusWaitTime;


    private int processType;
    private String title;
    private String content;
    private long waitTime;
    /**
     * Stays null until setImgs is called. getImgs returns the stored list itself, so changes a
     * caller makes to it show up in this object.
     */
    private List<String> imgs;
    private String remark;
    private String tip;

    private long addTime;//骑士上报时间
    private String rejectReason;//审核拒绝原因

    /**
     * Like countDownTick below, it is set only through its setter; no other field's value is
     * derived from it.
     */
    private long noFaultCancelTime;// 无责取消的下次计时时间
    private long countDownTick;

    public long getCountDownTick() {
        return countDownTick;
    }

    public void setCountDownTick(long countDownTick) {
        this.countDownTick = countDownTick;
    }

    public long getNoFaultCancelTime() {
        return noFaultCancelTime;
    }

    public void setNoFaultCancelTime(long noFaultCancelTime) {
        this.noFaultCancelTime = noFaultCancelTime;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public long getReportId() {

        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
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

    public int getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(int auditResult) {
        this.auditResult = auditResult;
    }

    public long getSurplusWaitTime() {
        return surplusWaitTime;
    }

    public void setSurplusWaitTime(long surplusWaitTime) {
        this.surplusWaitTime = surplusWaitTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
