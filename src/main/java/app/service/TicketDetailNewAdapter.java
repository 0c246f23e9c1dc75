/*
 * Ties the newer ticket-detail screen to two presenters. One lifecycle callback attaches presenter
 * and then appealPresenter, and the other detaches both in that order.
 */
package app.service;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetailNew;

public class TicketDetailNewAdapter implements LifecycleListener<ActivityTicketDetailNew> {
    @Override
    public void onDetach(ActivityTicketDetailNew target) {
        target.presenter.attachView(target);
        target.appealPresenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityTicketDetailNew target) {
        target.presenter.detachView();
        target.appealPresenter.detachView();
    }
}
