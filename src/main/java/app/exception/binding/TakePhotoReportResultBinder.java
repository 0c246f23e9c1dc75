/*
 * Assigns an ExceptionCancelPresenter to ActivityExceptionTakePhotoReportResult.presenter, the
 * field that TakePhotoReportResultCallback uses on every event.
 */
package app.exception.binding;

import app.exception.report.ExceptionCancelPresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionTakePhotoReportResult;

public final class TakePhotoReportResultBinder {
    public static final void setView(
            ActivityExceptionTakePhotoReportResult activityExceptionTakePhotoReportResult,
            ExceptionCancelPresenter exceptionCancelPresenter
    ) {
        activityExceptionTakePhotoReportResult.presenter = exceptionCancelPresenter;
    }
}
