package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityChangeSendTime;

/**
 * Attaches or detaches the time presenter as the lifecycle reports.
 */
public class ChangeSendTimeCallback implements LifecycleListener<ActivityChangeSendTime> {

    @Override
    public void onAttach(ActivityChangeSendTime activityChangeSendTime) {
        // Relies on ChangeSendTimeBinder having set presenter before this call.
        activityChangeSendTime.presenter.attachView(activityChangeSendTime);
    }

    @Override
    public void onDetach(ActivityChangeSendTime activityChangeSendTime) {
        activityChangeSendTime.presenter.detachView();
    }
}
