package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityChooseRedeliverTime;

/**
 * Ties the redeliver time presenter's attachment to the lifecycle result.
 */
public class ChooseRedeliverTimeCallback implements LifecycleListener<ActivityChooseRedeliverTime> {

    @Override
    public void onAttach(ActivityChooseRedeliverTime activityChooseRedeliverTime) {
        // Relies on ChooseRedeliverTimeBinder having assigned presenter first.
        activityChooseRedeliverTime.presenter.attachView(activityChooseRedeliverTime);
    }

    @Override
    public void onDetach(ActivityChooseRedeliverTime activityChooseRedeliverTime) {
        activityChooseRedeliverTime.presenter.detachView();
    }
}
