/*
 * MVP view for ticket details. It reports network errors and shows publishment types, one non-null
 * ticket detail, and ticket lists, where isRefresh marks a refresh load and the list may be null.
 */
package k.i.g.f.m.ticket;

import com.velvafen.mobile.delivery.pojo.ticket.PublishmentTypeList;
import com.velvafen.mobile.delivery.pojo.ticket.TicketDetail;
import com.velvafen.mobile.delivery.pojo.ticket.TicketInList;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TicketDetailView extends BaseView {
    void onNetworkError();

    void showPublishmentTypes(@Nullable PublishmentTypeList publishmentTypeList);

    void showTicketDetail(@NotNull TicketDetail ticketDetail);

    void showTicketList(boolean isRefresh, @Nullable List<? extends TicketInList> list);
}
