/*
 * Forwards lifecycle events of the take-photo activity to its ExceptionFeedbackPresenter. onDetach
 * attaches the activity as the view and onAttach detaches it.
 */
package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionTakePhotoReport;

public class TakePhotoReportCallback implements LifecycleListener<ActivityExceptionTakePhotoReport> {

    @Override
    public void onDetach(ActivityExceptionTakePhotoReport activityExceptionTakePhotoReport) {
        // Throws NullPointerException if TakePhotoReportBinder has not set presenter.
        activityExceptionTakePhotoReport.presenter.attachView(activityExceptionTakePhotoReport);
    }

    @Override
    public void onAttach(ActivityExceptionTakePhotoReport activityExceptionTakePhotoReport) {
        activityExceptionTakePhotoReport.presenter.detachView();
    }
}
