/*
 * Plain state holder for the courier's attendance and work status, with a scan flag and an in-shop
 * work model value. Its setters store the values as given, with no range checks. Nothing here ties
 * workStatus to workStatusMsg, or attendanceStatus to attendanceMsg, so callers keep each pair
 * consistent.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.delivery.pojo.WorkStatusAttendanceMsg;

public class ResidentWorkStatus {
    private int attendanceStatus;
    private WorkStatusAttendanceMsg attendanceMsg;
    private int workStatus;
    private String workStatusMsg;
    /**
     * Read through isCanScan; defaults to false until setCanScan is called.
     */
    private boolean canScan;
    private int inshopWorkModel;
    public int getInshopWorkModel() {
        return inshopWorkModel;
    }

    public void setInshopWorkModel(int inshopWorkModel) {
        this.inshopWorkModel = inshopWorkModel;
    }

    public void setCanScan(boolean canScan) {
        this.canScan = canScan;
    }

    public boolean isCanScan() {
        return canScan;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public WorkStatusAttendanceMsg getAttendanceMsg() {
        return attendanceMsg;
    }
    public void setAttendanceMsg(WorkStatusAttendanceMsg attendanceMsg) {
        this.attendanceMsg = attendanceMsg;
    }

    public int getWorkStatus() {
        return workStatus;
    }
    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
    public String getWorkStatusMsg() {
        return workStatusMsg;
    }
    public void setWorkStatusMsg(String workStatusMsg) {
        this.workStatusMsg = workStatusMsg;
    }


}
