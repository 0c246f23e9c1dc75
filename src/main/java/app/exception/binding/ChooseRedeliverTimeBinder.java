/*
 * Assigns a RedeliverTimePresenter to ActivityChooseRedeliverTime.presenter;
 * ChooseRedeliverTimeCallback reads that field, so this must run before the callback fires.
 */
package app.exception.binding;

import app.exception.report.RedeliverTimePresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityChooseRedeliverTime;

public final class ChooseRedeliverTimeBinder {
    public static final void setView(
            ActivityChooseRedeliverTime activityChooseRedeliverTime,
            RedeliverTimePresenter redeliverTimePresenter
    ) {
        activityChooseRedeliverTime.presenter = redeliverTimePresenter;
    }
}
