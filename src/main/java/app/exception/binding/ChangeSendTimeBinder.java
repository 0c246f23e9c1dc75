/*
 * Stores an ExceptionTimePresenter in ActivityChangeSendTime.presenter, the field that
 * ChangeSendTimeCallback later uses to attach and detach the view.
 */
package app.exception.binding;

import app.exception.report.ExceptionTimePresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityChangeSendTime;

public final class ChangeSendTimeBinder {
    public static final void setView(
            ActivityChangeSendTime activityChangeSendTime,
            ExceptionTimePresenter exceptionTimePresenter
    ) {
        activityChangeSendTime.presenter = exceptionTimePresenter;
    }
}
