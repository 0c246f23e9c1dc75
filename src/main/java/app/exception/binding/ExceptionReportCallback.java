package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReport;

/**
 * Ties the presenter's view attachment to the activity lifecycle result.
 */
public class ExceptionReportCallback implements LifecycleListener<ActivityExceptionReport> {

    @Override
    public void onAttach(ActivityExceptionReport activityExceptionReport) {
        // Relies on ExceptionReportBinder having set presenter beforehand.
        activityExceptionReport.presenter.attachView(activityExceptionReport);
    }

    @Override
    public void onDetach(ActivityExceptionReport activityExceptionReport) {
        activityExceptionReport.presenter.detachView();
    }
}
