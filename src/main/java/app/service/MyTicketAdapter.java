/*
 * Ties the my-ticket screen to two presenters. One lifecycle callback attaches presenter and then
 * appealPresenter to the screen, and the other detaches them in the same order.
 */
package app.service;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityMyTicket;

public class MyTicketAdapter implements LifecycleListener<ActivityMyTicket> {
    @Override
    public void onDetach(ActivityMyTicket target) {
        target.presenter.attachView(target);
        target.appealPresenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityMyTicket target) {
        target.presenter.detachView();
        target.appealPresenter.detachView();
    }
}
