/*
 * Drives the apply presenter's view link for the receiver-address result activity: onDetach
 * attaches the activity and onAttach detaches it.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiverAddrResult;

import app.lifecycle2.LifecycleListener;

public class ReceiverAddrResultCallback implements
        LifecycleListener<ActivityExceptionReceiverAddrResult> {
    @Override
    public void onDetach(ActivityExceptionReceiverAddrResult activityExceptionReceiverAddrResult) {
        // presenter must be non-null here, as set by ReceiverAddrResultBinder.setHandler, since it
        // is read unchecked.
        activityExceptionReceiverAddrResult.presenter.attachView(activityExceptionReceiverAddrResult);
    }

    @Override
    public void onAttach(ActivityExceptionReceiverAddrResult activityExceptionReceiverAddrResult) {
        activityExceptionReceiverAddrResult.presenter.detachView();
    }
}
