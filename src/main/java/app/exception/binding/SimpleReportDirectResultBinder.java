/*
 * Assigns an ExceptionReportDetailPresenterAlt to
 * ActivityExceptionSimpleReportDirectResult.presenter. SimpleReportDirectResultCallback uses it
 * and expects it to be non-null.
 */
package app.exception.binding;

import app.exception.report.ExceptionReportDetailPresenterAlt;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportDirectResult;

public final class SimpleReportDirectResultBinder {
    public static final void setUnit(
            ActivityExceptionSimpleReportDirectResult activityExceptionSimpleReportDirectResult,
            ExceptionReportDetailPresenterAlt exceptionReportDetailPresenterAlt
    ) {
        activityExceptionSimpleReportDirectResult.presenter = exceptionReportDetailPresenterAlt;
    }
}
