package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiver;

/**
 * Ties the virtual phone presenter's attachment to the lifecycle result.
 */
public class LossReceiverCallback implements LifecycleListener<ActivityExceptionLossReceiver> {

    @Override
    public void onAttach(ActivityExceptionLossReceiver activityExceptionLossReceiver) {
        // Relies on LossReceiverBinder having assigned presenter first.
        activityExceptionLossReceiver.presenter.attachView(activityExceptionLossReceiver);
    }

    @Override
    public void onDetach(ActivityExceptionLossReceiver activityExceptionLossReceiver) {
        activityExceptionLossReceiver.presenter.detachView();
    }
}
