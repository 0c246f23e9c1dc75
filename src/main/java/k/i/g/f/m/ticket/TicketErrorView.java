/*
 * MVP view that shows a ticket error from a non-null message.
 */
package k.i.g.f.m.ticket;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface TicketErrorView extends BaseView {
    void showTicketError(@NotNull String message);
}
