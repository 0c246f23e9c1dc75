/*
 * Carries attendance state, work state, an in-shop work model and a scan permission as bean fields
 * read and written only through getters and setters. The attendance and work parts each pair an
 * int code with a detail value, a WorkStatusAttendanceMsg or a String, and nothing here keeps each
 * pair consistent.
 */
package com.velvafen.mobile.delivery.pojo;

public class ResidentWorkStatus {

    /**
     * 打卡数据
     */
    private int attendanceStatus;
    private WorkStatusAttendanceMsg attendanceMsg;

    public int getInshopWorkModel() {
        return inshopWorkModel;
    }

    public void setInshopWorkModel(int inshopWorkModel) {
        this.inshopWorkModel = inshopWorkModel;
    }

    /**
     * Declared after its accessors; stays 0 until setInshopWorkModel is called.
     */
    private int inshopWorkModel;

    /**
     * 工作状态
     */
    private int workStatus;
    private String workStatusMsg;

    /**
     * Read through isCanScan, the JavaBeans form for booleans; stays false until set.
     */
    private boolean canScan;

    public void setCanScan(boolean canScan){
        this.canScan = canScan;
    }

    public boolean isCanScan(){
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
