/*
 * Order list view that also shows grouped orders with counts and a select-all state.
 */
package k.i.g.i.i.view;

import com.velvafen.mobile.land.pojo.OrderGroupAndCountItem;

import java.util.List;

public interface OrderGroupView2 extends OrderListView {

  void showGroupedOrders(boolean select, List<OrderGroupAndCountItem> items);

  void setSelectAll(boolean selectAll);
}
