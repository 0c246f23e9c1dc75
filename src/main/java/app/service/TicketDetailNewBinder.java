/*
 * Injects the two presenters of the newer ticket-detail screen: setPrimaryView stores an
 * OrderDetailPresenter in presenter, and setSecondaryView stores a PunishmentPresenter in
 * appealPresenter.
 */
package app.service;

import app.ticket.presenter.OrderDetailPresenter;
import app.ticket.presenter.PunishmentPresenter;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetailNew;

public final class TicketDetailNewBinder {
    public static void setSecondaryView(ActivityTicketDetailNew target, PunishmentPresenter value) {
        target.appealPresenter = value;
    }

    public static void setPrimaryView(ActivityTicketDetailNew target, OrderDetailPresenter value) {
        target.presenter = value;
    }
}
