/*
 * MVP view for the service ticket screen; it shows a non-null list of data items and ticket counts
 * that may be null.
 */
package k.i.g.f.m.ticket;

import com.velvafen.mobile.delivery.pojo.DataItem;
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceTicketNums;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ServiceTicketView extends BaseView {
    void showDataItems(@NotNull List<? extends DataItem> list);

    void showServiceTickets(@Nullable ServiceTicketNums serviceTicketNums);
}
