/*
 * Fills the two injected fields of ActivityExceptionSimpleReportResult. setPresenter stores an
 * OrderDialogHandler and setUnit stores an ExceptionApplyPresenter. The two calls are independent
 * and may run in either order.
 */
package app.exception.binding;

import app.common.permission.OrderDialogHandler;
import app.exception.report.ExceptionApplyPresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportResult;

public final class SimpleReportResultBinder {
    public static final void setPresenter(
            ActivityExceptionSimpleReportResult activityExceptionSimpleReportResult,
            OrderDialogHandler orderDialogHandler
    ) {
        // Despite the method name, this writes viewModel; presenter is written only by setUnit.
        activityExceptionSimpleReportResult.viewModel = orderDialogHandler;
    }

    public static final void setUnit(
            ActivityExceptionSimpleReportResult activityExceptionSimpleReportResult,
            ExceptionApplyPresenter exceptionApplyPresenter
    ) {
        activityExceptionSimpleReportResult.presenter = exceptionApplyPresenter;
    }
}
