/*
 * Declares an order-list view contract over BaseView with methods of the same names as
 * HomeDataView, but with exact List<Order> parameters and no nullability annotations.
 */
package home.grab;

import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData;

import java.util.List;

import app.mvp.BaseView;

public interface GrabOrderListView extends BaseView {

    void updateCountdown(long countDown);

    List<Order> getItems();

    void showEmptyOrders();

    void setLoading(boolean isLoading);

    void onTabSelected(HomeAllTabType tabType, int tabStatus);

    void showSchedule(SchedulingAndRestrictionData data);

    /**
     * An exact List<Order> means a list typed to an Order subtype will not compile here.
     */
    void showOrderList(List<Order> orderList);

    void clearOrders();

    void showOrders(List<Order> order);

    void showOrder(Order order);

    void showOrdersWithTime(List<Order> data, long currentTime);

    void onDataRefresh();

    void setRefreshing(boolean needRefresh);
}
