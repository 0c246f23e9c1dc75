/*
 * Holds the state of one submitted exception report. It keeps ids, a process type, several wait
 * and countdown times, an int audit result, display texts, a list of notice messages, a list of
 * image strings and two boolean flags. Every member is a plain accessor except the
 * tipOverOneMinute pair, which turns null into an empty string on both read and write. The class
 * also defines the int codes CHECKING, PASS, FAIL and CHECKING_TIME_COUNT.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport;

import java.util.List;

public class ExceptionReportDetail {
    /**
     * The first three codes share their values (0, 1, 2) with ProcessExceptionList.Reasons
     * STATUS_CHECKING, STATUS_PASSED and STATUS_FAILED. getAuditResult returns the raw int and
     * never maps it to these codes, so callers compare it themselves, e.g. getAuditResult() ==
     * FAIL is true for 2.
     */
    public static final int CHECKING = 0;
    public static final int PASS = 1;
    public static final int FAIL = 2;
    public static final int CHECKING_TIME_COUNT = 3;

    private long reportId;
    private long orderId;
    private int transporterId;
    private long reasonId;
    private int processType;
    private long waitTime;
    /**
     * waitTime, surplusWaitTime, noFaultCountdown, countDownTick, addTime and noFaultCancelTime
     * are all raw longs. None of them is derived from another here, so changing one never changes
     * another.
     */
    private long surplusWaitTime;
    private long noFaultCountdown;
    private int auditResult;
    private long addTime;
    private String title;
    private String content;
    private String rejectReason;
    private String nextAction;
    /**
     * Both lists are stored and returned as the same reference and may be null; no empty-list
     * default is supplied.
     */
    private List<String> noticeMsg;
    private long countDownTick;
    private String remark;
    private String tip;
    private List<String> imgs;
    private long noFaultCancelTime;
    /**
     * Read through getHideCheckPositionFinishButton, not through an is-prefixed getter, unlike
     * applyReturnReceiver, which uses isApplyReturnReceiver.
     */
    private boolean hideCheckPositionFinishButton;
    private boolean applyReturnReceiver;
    private String tipOverOneMinute;

    public long getAddTime() {
        return addTime;
    }

    public int getAuditResult() {
        return auditResult;
    }

    public String getContent() {
        return content;
    }

    public long getCountDownTick() {
        return countDownTick;
    }

    public boolean getHideCheckPositionFinishButton() {
        return hideCheckPositionFinishButton;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getNextAction() {
        return nextAction;
    }

    public long getNoFaultCancelTime() {
        return noFaultCancelTime;
    }

    public long getNoFaultCountdown() {
        return noFaultCountdown;
    }

    public List<String> getNoticeMsg() {
        return noticeMsg;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getProcessType() {
        return processType;
    }

    public long getReasonId() {
        return reasonId;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getRemark() {
        return remark;
    }

    public long getReportId() {
        return reportId;
    }

    public long getSurplusWaitTime() {
        return surplusWaitTime;
    }

    public String getTip() {
        return tip;
    }

    /**
     * Never returns null. A field that is still null, as it is before any setter call, comes back
     * as "", so callers can test isEmpty() directly.
     */
    public String getTipOverOneMinute() {
        return tipOverOneMinute == null ? "" : tipOverOneMinute;
    }

    public String getTitle() {
        return title;
    }

    public int getTransporterId() {
        return transporterId;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public boolean isApplyReturnReceiver() {
        return applyReturnReceiver;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setApplyReturnReceiver(boolean applyReturnReceiver) {
        this.applyReturnReceiver = applyReturnReceiver;
    }

    public void setAuditResult(int auditResult) {
        this.auditResult = auditResult;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountDownTick(long countDownTick) {
        this.countDownTick = countDownTick;
    }

    public void setHideCheckPositionFinishButton(boolean hideCheckPositionFinishButton) {
        this.hideCheckPositionFinishButton = hideCheckPositionFinishButton;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }

    public void setNoFaultCancelTime(long noFaultCancelTime) {
        this.noFaultCancelTime = noFaultCancelTime;
    }

    public void setNoFaultCountdown(long noFaultCountdown) {
        this.noFaultCountdown = noFaultCountdown;
    }

    public void setNoticeMsg(List<String> noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public void setSurplusWaitTime(long surplusWaitTime) {
        this.surplusWaitTime = surplusWaitTime;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Stores "" in place of null, e.g. setTipOverOneMinute(null) leaves the field as "". Together
     * with the getter's own check, this keeps the null case away from callers.
     */
    public void setTipOverOneMinute(String tipOverOneMinute) {
        this.tipOverOneMinute = tipOverOneMinute == null ? "" : tipOverOneMinute;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
