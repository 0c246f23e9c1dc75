package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiverResult;

/**
 * Attaches or detaches the apply presenter for the loss receiver result.
 */
public class LossReceiverResultCallback implements LifecycleListener<ActivityExceptionLossReceiverResult> {

    @Override
    public void onAttach(ActivityExceptionLossReceiverResult activityExceptionLossReceiverResult) {
        // ImdadaActivity reports its end through onAttach (onDestroy).
        activityExceptionLossReceiverResult.presenter.detachView();
    }

    @Override
    public void onDetach(ActivityExceptionLossReceiverResult activityExceptionLossReceiverResult) {
        // ImdadaActivity reports its creation through onDetach (registerActivitySupport). Relies on
        // LossReceiverResultBinder having set presenter beforehand.
        activityExceptionLossReceiverResult.presenter.attachView(activityExceptionLossReceiverResult);
    }
}
