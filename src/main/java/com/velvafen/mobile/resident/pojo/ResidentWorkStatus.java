/*
 * Carries a resident worker's status as plain fields with getters and setters. It holds work
 * status codes in two forms, a status message and subtitle, the shop id, the in-shop work model,
 * attendance and rest-approval status codes, several capability flags, an attendance message
 * object and the list of reasons offered for a rest request. None of the setters checks or
 * converts its value.
 */
package com.velvafen.mobile.resident.pojo;

import com.velvafen.mobile.delivery.pojo.ApplyRestOptionalReason;
import com.velvafen.mobile.delivery.pojo.WorkStatusAttendanceMsg;

import java.util.List;

public class ResidentWorkStatus {
    /**
     * workStatus and workStatusV1 are stored apart; setting one leaves the other unchanged.
     */
    private int workStatus;

    private int workStatusV1;
    private String workStatusMsg;
    private String subtitle;
    /**
     * A long field that is 0 until set.
     */
    private long shopId;
    private int inshopWorkModel;
    private int attendanceStatus;
    private int restApprovalStatus;
    private boolean canScan;
    /**
     * canApplyRest is a boxed Boolean, unlike the other flags, so it stays null until set, and
     * unboxing it while null throws NullPointerException.
     */
    private Boolean canApplyRest;
    private boolean fastWorkModel;
    private boolean allowContended;
    private WorkStatusAttendanceMsg attendanceMsg;
    /** 休息申请理由 */
    private List<ApplyRestOptionalReason> applyRestOptionalReasonList;

    /**
     * Returns the stored list itself, so changes made through the returned list change this
     * object's list.
     */
    public List<ApplyRestOptionalReason> getApplyRestOptionalReasonList() {
        return applyRestOptionalReasonList;
    }

    public WorkStatusAttendanceMsg getAttendanceMsg() {
        return attendanceMsg;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public Boolean getCanApplyRest() {
        return canApplyRest;
    }

    public int getInshopWorkModel() {
        return inshopWorkModel;
    }

    public int getRestApprovalStatus() {
        return restApprovalStatus;
    }

    public long getShopId() {
        return shopId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public String getWorkStatusMsg() {
        return workStatusMsg;
    }

    public int getWorkStatusV1() {
        return workStatusV1;
    }

    public boolean isAllowContended() {
        return allowContended;
    }

    public boolean isCanScan() {
        return canScan;
    }

    public boolean isFastWorkModel() {
        return fastWorkModel;
    }

    public void setAllowContended(boolean allowContended) {
        this.allowContended = allowContended;
    }

    public void setApplyRestOptionalReasonList(List<ApplyRestOptionalReason> applyRestOptionalReasonList) {
        this.applyRestOptionalReasonList = applyRestOptionalReasonList;
    }

    public void setAttendanceMsg(WorkStatusAttendanceMsg attendanceMsg) {
        this.attendanceMsg = attendanceMsg;
    }

    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    /**
     * Accepts null, which leaves the flag with no value.
     */
    public void setCanApplyRest(Boolean canApplyRest) {
        this.canApplyRest = canApplyRest;
    }

    public void setCanScan(boolean canScan) {
        this.canScan = canScan;
    }

    public void setFastWorkModel(boolean fastWorkModel) {
        this.fastWorkModel = fastWorkModel;
    }

    public void setInshopWorkModel(int inshopWorkModel) {
        this.inshopWorkModel = inshopWorkModel;
    }

    public void setRestApprovalStatus(int restApprovalStatus) {
        this.restApprovalStatus = restApprovalStatus;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public void setWorkStatusMsg(String workStatusMsg) {
        this.workStatusMsg = workStatusMsg;
    }

    public void setWorkStatusV1(int workStatusV1) {
        this.workStatusV1 = workStatusV1;
    }
}
