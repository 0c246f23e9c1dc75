/*
 * Assigns an ExceptionApplyPresenter to ActivityExceptionLossReceiverResult.presenter;
 * LossReceiverResultCallback reads it, so this must run before that callback.
 */
package app.exception.binding;

import app.exception.report.ExceptionApplyPresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiverResult;

public final class LossReceiverResultBinder {
    public static final void setView(
            ActivityExceptionLossReceiverResult activityExceptionLossReceiverResult,
            ExceptionApplyPresenter exceptionApplyPresenter
    ) {
        activityExceptionLossReceiverResult.presenter = exceptionApplyPresenter;
    }
}
