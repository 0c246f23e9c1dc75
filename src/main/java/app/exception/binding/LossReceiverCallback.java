package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiver;

/**
 * Ties the virtual phone presenter's attachment to the lifecycle result.
 */
public class LossReceiverCallback implements LifecycleListener<ActivityExceptionLossReceiver> {

    @Override
    public void onAttach(ActivityExceptionLossReceiver activityExceptionLossReceiver) {
        // ImdadaActivity reports its end through onAttach (onDestroy).
        activityExceptionLossReceiver.presenter.detachView();
    }

    @Override
    public void onDetach(ActivityExceptionLossReceiver activityExceptionLossReceiver) {
        // ImdadaActivity reports its creation through onDetach (registerActivitySupport). Relies on
        // LossReceiverBinder having set presenter beforehand.
        activityExceptionLossReceiver.presenter.attachView(activityExceptionLossReceiver);
    }
}
