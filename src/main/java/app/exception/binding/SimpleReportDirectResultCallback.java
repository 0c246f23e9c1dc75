/*
 * Connects the direct-result activity's lifecycle to its ExceptionReportDetailPresenterAlt.
 * onDetach attaches the activity as the view and onAttach detaches it.
 */
package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportDirectResult;

public class SimpleReportDirectResultCallback implements LifecycleListener<ActivityExceptionSimpleReportDirectResult> {

    @Override
    public void onDetach(ActivityExceptionSimpleReportDirectResult activityExceptionSimpleReportDirectResult) {
        // Relies on SimpleReportDirectResultBinder.setUnit having set presenter; otherwise this
        // throws.
        activityExceptionSimpleReportDirectResult.presenter.attachView(activityExceptionSimpleReportDirectResult);
    }

    @Override
    public void onAttach(ActivityExceptionSimpleReportDirectResult activityExceptionSimpleReportDirectResult) {
        activityExceptionSimpleReportDirectResult.presenter.detachView();
    }
}
