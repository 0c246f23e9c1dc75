package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityChangeSendTime;

/**
 * Attaches or detaches the time presenter as the lifecycle reports.
 */
public class ChangeSendTimeCallback implements LifecycleListener<ActivityChangeSendTime> {

    @Override
    public void onAttach(ActivityChangeSendTime activityChangeSendTime) {
        // ImdadaActivity reports its end through onAttach (onDestroy).
        activityChangeSendTime.presenter.detachView();
    }

    @Override
    public void onDetach(ActivityChangeSendTime activityChangeSendTime) {
        // ImdadaActivity reports its creation through onDetach (registerActivitySupport). Relies on
        // ChangeSendTimeBinder having set presenter beforehand.
        activityChangeSendTime.presenter.attachView(activityChangeSendTime);
    }
}
