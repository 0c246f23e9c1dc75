/*
 * Declares an order-list view contract that fills, clears or empties the list, updates a
 * countdown, reacts to tab selection and toggles loading and refreshing.
 */
package home.contract;

import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HomeDataView extends BaseView {

    /**
     * The wildcard lets callers pass a list of any Order subtype; an implementation can read from
     * it but not add to it.
     */
    void showOrders(@NotNull List<? extends Order> orders);

    void showOrderList(@Nullable List<? extends Order> orderList);

    void showOrdersWithTime(@NotNull List<? extends Order> orders, long time);

    void showOrder(@Nullable Order order);

    void clearOrders();

    /**
     * May return null, so callers must check before reading the items.
     */
    @Nullable
    List<Order> getItems();

    void showEmptyOrders();

    void updateCountdown(long time);

    void onTabSelected(@NotNull HomeAllTabType type, int tabIndex);

    void showSchedule(@Nullable SchedulingAndRestrictionData data);

    void setLoading(boolean isLoading);

    void setRefreshing(boolean isLoading);

    void onDataRefresh();
}
