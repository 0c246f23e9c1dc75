/*
 * Assigns an ExceptionReportSubmitPresenter to ActivityExceptionConditionReport.presenter.
 * ConditionReportCallback dereferences that field, so this must run before either callback method
 * is invoked.
 */
package app.exception.binding;

import app.exception.report.ExceptionReportSubmitPresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionConditionReport;

public final class ConditionReportBinder {
    public static final void setUnit(
            ActivityExceptionConditionReport activityExceptionConditionReport,
            ExceptionReportSubmitPresenter exceptionReportSubmitPresenter
    ) {
        activityExceptionConditionReport.presenter = exceptionReportSubmitPresenter;
    }
}
