/*
 * MVP view notified when a ticket has loaded; the detail may be null.
 */
package k.i.g.f.m.ticket;

import com.velvafen.mobile.delivery.pojo.ticket.TicketDetail;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface TicketLoadedView extends BaseView {
    void onTicketLoaded(@Nullable TicketDetail ticketDetail);
}
