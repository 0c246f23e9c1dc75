/*
 * Assigns an ExceptionReportDetailPresenter to
 * ActivityExceptionSimpleReportCountingResult.presenter. SimpleReportCountingResultCallback
 * dereferences that field, so this call must come first.
 */
package app.exception.binding;

import app.exception.report.ExceptionReportDetailPresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportCountingResult;

public final class SimpleReportCountingResultBinder {
    public static final void setUnit(
            ActivityExceptionSimpleReportCountingResult activityExceptionSimpleReportCountingResult,
            ExceptionReportDetailPresenter exceptionReportDetailPresenter
    ) {
        activityExceptionSimpleReportCountingResult.presenter = exceptionReportDetailPresenter;
    }
}
