package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityChooseRedeliverTime;

/**
 * Ties the redeliver time presenter's attachment to the lifecycle result.
 */
public class ChooseRedeliverTimeCallback implements LifecycleListener<ActivityChooseRedeliverTime> {

    @Override
    public void onAttach(ActivityChooseRedeliverTime activityChooseRedeliverTime) {
        // ImdadaActivity reports its end through onAttach (onDestroy).
        activityChooseRedeliverTime.presenter.detachView();
    }

    @Override
    public void onDetach(ActivityChooseRedeliverTime activityChooseRedeliverTime) {
        // ImdadaActivity reports its creation through onDetach (registerActivitySupport). Relies on
        // ChooseRedeliverTimeBinder having assigned presenter beforehand.
        activityChooseRedeliverTime.presenter.attachView(activityChooseRedeliverTime);
    }
}
