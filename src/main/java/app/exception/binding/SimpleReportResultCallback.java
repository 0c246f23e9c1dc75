package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportResult;

/**
 * Attaches the apply presenter on success and detaches it on failure.
 */
public class SimpleReportResultCallback implements LifecycleListener<ActivityExceptionSimpleReportResult> {

    @Override
    public void onAttach(ActivityExceptionSimpleReportResult activityExceptionSimpleReportResult) {
        // ImdadaActivity reports its end through onAttach (onDestroy).
        activityExceptionSimpleReportResult.presenter.detachView();
    }

    @Override
    public void onDetach(ActivityExceptionSimpleReportResult activityExceptionSimpleReportResult) {
        // ImdadaActivity reports its creation through onDetach (registerActivitySupport). presenter comes from
        // SimpleReportResultBinder.setUnit, which must run before this.
        activityExceptionSimpleReportResult.presenter.attachView(activityExceptionSimpleReportResult);
    }
}
