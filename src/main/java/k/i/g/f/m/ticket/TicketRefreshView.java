/*
 * MVP view with a single request to refresh its content.
 */
package k.i.g.f.m.ticket;

import app.mvp.BaseView;

public interface TicketRefreshView extends BaseView {
    void refresh();
}
