/*
 * Assigns an ExceptionFeedbackPresenter to ActivityExceptionTakePhotoReport.presenter;
 * TakePhotoReportCallback dereferences it, so this must run first.
 */
package app.exception.binding;

import app.exception.report.ExceptionFeedbackPresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionTakePhotoReport;

public final class TakePhotoReportBinder {
    public static final void setView(
            ActivityExceptionTakePhotoReport activityExceptionTakePhotoReport,
            ExceptionFeedbackPresenter exceptionFeedbackPresenter
    ) {
        activityExceptionTakePhotoReport.presenter = exceptionFeedbackPresenter;
    }
}
