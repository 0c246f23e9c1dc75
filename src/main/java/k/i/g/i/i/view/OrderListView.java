/*
 * View for a selectable order list. Orders are added, replaced or removed by id, batch mode and
 * check-all control selection, and counts, loading and load-more state can be updated.
 */
package k.i.g.i.i.view;

import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;

import java.util.List;

import app.mvp.BaseView;

public interface OrderListView extends BaseView {
  void addOrders(List<IBaseOrder> orders);

  void clearData();

  List<IBaseOrder> getItems();

  void hideLoading();

  void onLoadFinished();

  void showLoading();

  void onRefreshFinished();

  void removeOrder(long orderId);

  void replaceOrders(List<IBaseOrder> orders, long id);

  void setBatchMode(boolean batchMode);

  void setCheckAll(boolean checkAll);

  void setLoadMoreEnabled(boolean enabled);

  void setOrderCount(int count);

  void updateOrderCounts(int count, int totalCount);
}
