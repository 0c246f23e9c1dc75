/*
 * Writes the given report presenter straight into the reject activity's presenter field, so the
 * activity receives it from outside.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityJdFreshReject;

import app.exception.report.ExceptionReportPresenter;

public final class JdFreshRejectBinder {
    public static void setRejectHandler(ActivityJdFreshReject activity, ExceptionReportPresenter rejectHandler) {
        activity.presenter = rejectHandler ;
    }
}
