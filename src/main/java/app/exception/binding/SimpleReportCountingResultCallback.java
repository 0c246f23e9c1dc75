/*
 * Connects the counting-result activity's lifecycle to its ExceptionReportDetailPresenter.
 * onDetach attaches the activity as the view and onAttach detaches it.
 */
package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportCountingResult;

public class SimpleReportCountingResultCallback implements LifecycleListener<ActivityExceptionSimpleReportCountingResult> {

    @Override
    public void onDetach(ActivityExceptionSimpleReportCountingResult activityExceptionSimpleReportCountingResult) {
        // Throws NullPointerException if SimpleReportCountingResultBinder.setUnit has not run.
        activityExceptionSimpleReportCountingResult.presenter.attachView(activityExceptionSimpleReportCountingResult);
    }

    @Override
    public void onAttach(ActivityExceptionSimpleReportCountingResult activityExceptionSimpleReportCountingResult) {
        activityExceptionSimpleReportCountingResult.presenter.detachView();
    }
}
