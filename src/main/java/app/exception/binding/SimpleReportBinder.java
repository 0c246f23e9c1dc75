/*
 * Assigns an ExceptionReasonPresenter2 to ActivityExceptionSimpleReport.presenter;
 * SimpleReportCallback reads that field on each event.
 */
package app.exception.binding;

import app.exception.report.ExceptionReasonPresenter2;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReport;

public final class SimpleReportBinder {
    public static final void setUnit(
            ActivityExceptionSimpleReport activityExceptionSimpleReport,
            ExceptionReasonPresenter2 exceptionReasonPresenter2
    ) {
        activityExceptionSimpleReport.presenter = exceptionReasonPresenter2;
    }
}
