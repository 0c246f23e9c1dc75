package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiverResult;

/**
 * Attaches or detaches the apply presenter for the loss receiver result.
 */
public class LossReceiverResultCallback implements LifecycleListener<ActivityExceptionLossReceiverResult> {

    @Override
    public void onAttach(ActivityExceptionLossReceiverResult activityExceptionLossReceiverResult) {
        // Relies on LossReceiverResultBinder having set presenter first.
        activityExceptionLossReceiverResult.presenter.attachView(activityExceptionLossReceiverResult);
    }

    @Override
    public void onDetach(ActivityExceptionLossReceiverResult activityExceptionLossReceiverResult) {
        activityExceptionLossReceiverResult.presenter.detachView();
    }
}
