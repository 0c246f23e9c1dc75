/*
 * Passes lifecycle events of the report-result activity to its CancelOrderPresenter. onDetach
 * calls attachView with the activity, and onAttach calls detachView. Neither method checks
 * presenter for null.
 */
package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionConditionReportResult;

public class ConditionReportResultCallback implements LifecycleListener<ActivityExceptionConditionReportResult> {

    @Override
    public void onDetach(ActivityExceptionConditionReportResult activityExceptionConditionReportResult) {
        // Relies on ConditionReportResultBinder.setView having filled presenter first.
        activityExceptionConditionReportResult.presenter.attachView(activityExceptionConditionReportResult);
    }

    @Override
    public void onAttach(ActivityExceptionConditionReportResult activityExceptionConditionReportResult) {
        activityExceptionConditionReportResult.presenter.detachView();
    }
}
