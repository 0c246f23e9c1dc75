/*
 * Injects the two presenters of the my-ticket screen: setPrimaryView stores a
 * TicketDetailPresenter in presenter, and setSecondaryView stores a PunishmentPresenter in
 * appealPresenter.
 */
package app.service;

import app.ticket.presenter.PunishmentPresenter;
import app.ticket.presenter.TicketDetailPresenter;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityMyTicket;

public final class MyTicketBinder {
    public static void setSecondaryView(ActivityMyTicket target, PunishmentPresenter value) {
        target.appealPresenter = value;
    }

    public static void setPrimaryView(ActivityMyTicket target, TicketDetailPresenter value) {
        target.presenter = value;
    }
}
