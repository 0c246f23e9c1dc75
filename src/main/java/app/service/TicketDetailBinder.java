/*
 * setView writes the given OrderDetailPresenter into the ticket-detail screen's public presenter
 * field.
 */
package app.service;

import app.ticket.presenter.OrderDetailPresenter;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetail;

public final class TicketDetailBinder {
    public static void setView(ActivityTicketDetail target, OrderDetailPresenter value) {
        target.presenter = value;
    }
}
