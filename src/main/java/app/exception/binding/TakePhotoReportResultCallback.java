/*
 * Passes the take-photo result activity's lifecycle to its ExceptionCancelPresenter. onDetach
 * calls attachView with the activity, and onAttach calls detachView.
 */
package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionTakePhotoReportResult;

public class TakePhotoReportResultCallback implements LifecycleListener<ActivityExceptionTakePhotoReportResult> {

    @Override
    public void onDetach(ActivityExceptionTakePhotoReportResult activityExceptionTakePhotoReportResult) {
        // Relies on TakePhotoReportResultBinder.setView having filled presenter before this event.
        activityExceptionTakePhotoReportResult.presenter.attachView(activityExceptionTakePhotoReportResult);
    }

    @Override
    public void onAttach(ActivityExceptionTakePhotoReportResult activityExceptionTakePhotoReportResult) {
        activityExceptionTakePhotoReportResult.presenter.detachView();
    }
}
