package app.order.alert;

import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList;

import app.lifecycle2.LifecycleListener;

public class OrderAlertListener implements LifecycleListener<ActivityOrderAlertList> {
    @Override
    public void onAttach(ActivityOrderAlertList view) {
        // Starts the alert manager when the screen attaches; onDetach stops it, so the two must
        // stay paired.
        view.alertManager.start();
    }

    @Override
    public void onDetach(ActivityOrderAlertList view) {
        // The view is passed to stop, unlike start, which takes no argument.
        view.alertManager.stop(view);
    }
}
