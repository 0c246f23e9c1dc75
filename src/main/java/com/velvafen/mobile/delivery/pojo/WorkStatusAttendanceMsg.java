package com.velvafen.mobile.delivery.pojo;

/**
 * The attendance texts that come with a resident rider's work status: the title of the status
 * screen, its second line and the attendance text.
 */
public class WorkStatusAttendanceMsg {
    private String title;
    private String secondTitle;
    private String attendanceText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getAttendanceText() {
        return attendanceText;
    }

    public void setAttendanceText(String attendanceText) {
        this.attendanceText = attendanceText;
    }
}
