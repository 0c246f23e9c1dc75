/*
 * Ties the ticket-detail screen's lifecycle to its presenter: one callback passes the screen as
 * the view, and the other detaches the presenter.
 */
package app.service;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetail;

public class TicketDetailAdapter implements LifecycleListener<ActivityTicketDetail> {
    @Override
    public void onDetach(ActivityTicketDetail target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityTicketDetail target) {
        target.presenter.detachView();
    }
}
