/*
 * Wraps one int status; isOpenExceptionReportEntrance is true only when it equals 1, so every
 * other value, including an unset 0, means closed.
 */
package com.velvafen.mobile.android.pojo.exceptionreport;

public class ExceptionReportStatus {

    private int exceptionReportStatus;

    public int getExceptionReportStatus() {
        return exceptionReportStatus;
    }

    public void setExceptionReportStatus(int exceptionReportStatus) {
        this.exceptionReportStatus = exceptionReportStatus;
    }

    public boolean isOpenExceptionReportEntrance() {
        return exceptionReportStatus == 1;
    }

}
