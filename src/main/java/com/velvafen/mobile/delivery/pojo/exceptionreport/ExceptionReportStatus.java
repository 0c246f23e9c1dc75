/*
 * Wraps one int status code, with a boolean check on it.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport;

public class ExceptionReportStatus {
    private int exceptionReportStatus;

    public int getExceptionReportStatus() {
        return exceptionReportStatus;
    }

    /**
     * True only for exactly 1; the default 0 and any other value, such as 2 or -1, give false.
     */
    public boolean isOpenExceptionReportEntrance() {
        return exceptionReportStatus == 1;
    }

    public void setExceptionReportStatus(int exceptionReportStatus) {
        this.exceptionReportStatus = exceptionReportStatus;
    }
}
