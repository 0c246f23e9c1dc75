package k.i.g.f.m.ticket;

import app.framework.core.mvp.view.BaseView;

/**
 * View that is told to reload its ticket content; carries no data of its own.
 */
public interface TicketRefreshView extends BaseView {
    void refresh();
}
