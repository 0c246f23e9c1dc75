/*
 * Order detail view for a final-state order, shown either alone or as a list with an optional
 * TaskBundle.
 */
package order.detail.view;

import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;

import java.util.List;

public interface FinalStateOrderView extends OrderDetailView {

    void showFinalOrder(FinalStateOrder order);

    void showFinalOrders(List<FinalStateOrder> list, TaskBundle orderBundle);
}
