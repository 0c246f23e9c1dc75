/*
 * Assigns a CancelOrderPresenter to ActivityExceptionConditionReportResult.presenter, the field
 * that ConditionReportResultCallback uses and expects to be non-null.
 */
package app.exception.binding;

import app.exception.report.CancelOrderPresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionConditionReportResult;

public final class ConditionReportResultBinder {
    public static final void setView(
            ActivityExceptionConditionReportResult activityExceptionConditionReportResult,
            CancelOrderPresenter cancelOrderPresenter
    ) {
        activityExceptionConditionReportResult.presenter = cancelOrderPresenter;
    }
}
