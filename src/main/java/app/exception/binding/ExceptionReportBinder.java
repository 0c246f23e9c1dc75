/*
 * Assigns an ExceptionReasonPresenter to ActivityExceptionReport.presenter, which
 * ExceptionReportCallback reads on every lifecycle event.
 */
package app.exception.binding;

import app.exception.report.ExceptionReasonPresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReport;

public final class ExceptionReportBinder {
    public static final void setUnit(
            ActivityExceptionReport activityExceptionReport,
            ExceptionReasonPresenter exceptionReasonPresenter
    ) {
        activityExceptionReport.presenter = exceptionReasonPresenter;
    }
}
