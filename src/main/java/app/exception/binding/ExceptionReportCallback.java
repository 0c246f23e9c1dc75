package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReport;

/**
 * Ties the presenter's view attachment to the activity lifecycle result.
 */
public class ExceptionReportCallback implements LifecycleListener<ActivityExceptionReport> {

    @Override
    public void onAttach(ActivityExceptionReport activityExceptionReport) {
        // ImdadaActivity reports its end through onAttach (onDestroy).
        activityExceptionReport.presenter.detachView();
    }

    @Override
    public void onDetach(ActivityExceptionReport activityExceptionReport) {
        // ImdadaActivity reports its creation through onDetach (registerActivitySupport). Relies on
        // ExceptionReportBinder having set presenter beforehand.
        activityExceptionReport.presenter.attachView(activityExceptionReport);
    }
}
