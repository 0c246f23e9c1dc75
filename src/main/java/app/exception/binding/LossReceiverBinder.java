/*
 * Assigns a VirtualPhonePresenter to ActivityExceptionLossReceiver.presenter, the field that
 * LossReceiverCallback uses to attach and detach.
 */
package app.exception.binding;

import app.exception.report.VirtualPhonePresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiver;

public final class LossReceiverBinder {
    public static final void setUnit(
            ActivityExceptionLossReceiver activityExceptionLossReceiver,
            VirtualPhonePresenter virtualPhonePresenter
    ) {
        activityExceptionLossReceiver.presenter = virtualPhonePresenter;
    }
}
