/*
 * Couples the receive-code dialog activity with its presenter: onDetach attaches the activity as
 * the view, and onAttach detaches it.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiveCodeDialog;

import app.lifecycle2.LifecycleListener;

public class ReceiveCodeDialogCallback implements LifecycleListener<ActivityExceptionReceiveCodeDialog> {
    @Override
    public void onDetach(ActivityExceptionReceiveCodeDialog activityExceptionReceiveCodeDialog) {
        activityExceptionReceiveCodeDialog.presenter.attachView(activityExceptionReceiveCodeDialog);
    }

    @Override
    public void onAttach(ActivityExceptionReceiveCodeDialog activityExceptionReceiveCodeDialog) {
        // Runs against whatever presenter the binder set; a null field here throws
        // NullPointerException.
        activityExceptionReceiveCodeDialog.presenter.detachView();
    }
}
