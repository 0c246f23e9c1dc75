/*
 * Assigns a LocationRevisePresenter to ActivityExceptionReceiverAddr.presenter, which
 * ReceiverAddrCallback dereferences without a null check.
 */
package app.exception.binding;

import app.exception.report.LocationRevisePresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiverAddr;

public final class ReceiverAddrViewBinder {
    public static final void setView(
            ActivityExceptionReceiverAddr activityExceptionReceiverAddr,
            LocationRevisePresenter locationRevisePresenter
    ) {
        activityExceptionReceiverAddr.presenter = locationRevisePresenter;
    }
}
