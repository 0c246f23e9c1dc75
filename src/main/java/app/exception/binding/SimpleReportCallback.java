/*
 * Forwards lifecycle events of the simple-report activity to its presenter. onDetach calls
 * attachView with the activity, onAttach calls detachView, and SimpleReportBinder must have set
 * presenter first.
 */
package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReport;

public class SimpleReportCallback implements LifecycleListener<ActivityExceptionSimpleReport> {

    @Override
    public void onDetach(ActivityExceptionSimpleReport activityExceptionSimpleReport) {
        activityExceptionSimpleReport.presenter.attachView(activityExceptionSimpleReport);
    }

    @Override
    public void onAttach(ActivityExceptionSimpleReport activityExceptionSimpleReport) {
        activityExceptionSimpleReport.presenter.detachView();
    }
}
