/*
 * Forwards lifecycle events to the condition-report presenter. onDetach attaches the activity as
 * the presenter's view and onAttach detaches it, which is the reverse of what the method names
 * suggest.
 */
package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionConditionReport;

public class ConditionReportCallback implements LifecycleListener<ActivityExceptionConditionReport> {

    @Override
    public void onDetach(ActivityExceptionConditionReport activityExceptionConditionReport) {
        // Throws NullPointerException if ConditionReportBinder.setUnit has not set presenter yet.
        activityExceptionConditionReport.presenter.attachView(activityExceptionConditionReport);
    }

    @Override
    public void onAttach(ActivityExceptionConditionReport activityExceptionConditionReport) {
        activityExceptionConditionReport.presenter.detachView();
    }
}
