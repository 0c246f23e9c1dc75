package app.order.alert;

import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList;

import app.lifecycle2.LifecycleListener;

public class OrderAlertListener implements LifecycleListener<ActivityOrderAlertList> {
    @Override
    public void onDetach(ActivityOrderAlertList view) {
        // Attaches the screen to the alert manager; onAttach detaches it, so the two must stay
        // paired.
        view.alertManager.attachView(view);
    }

    @Override
    public void onAttach(ActivityOrderAlertList view) {
        view.alertManager.detachView();
    }
}
