/*
 * Relays the receiver-address activity's lifecycle to its LocationRevisePresenter. onDetach
 * attaches the activity and onAttach detaches it; presenter must already be set by
 * ReceiverAddrViewBinder.
 */
package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiverAddr;

public class ReceiverAddrCallback implements LifecycleListener<ActivityExceptionReceiverAddr> {

    @Override
    public void onDetach(ActivityExceptionReceiverAddr activityExceptionReceiverAddr) {
        activityExceptionReceiverAddr.presenter.attachView(activityExceptionReceiverAddr);
    }

    @Override
    public void onAttach(ActivityExceptionReceiverAddr activityExceptionReceiverAddr) {
        activityExceptionReceiverAddr.presenter.detachView();
    }
}
