package com.velvafen.mobile.android.fragment.task;

import com.velvafen.mobile.android.pojo.v2.Order;

import java.util.List;

/**
 * A my-task list tab as its presenter sees it: the orders shown and appended, the empty view, the
 * refresh state and the tab's count.
 */
public interface MyTaskListView {

    void resetNeedRefresh();

    void notifyAdapterChanged();

    void showEmpty(boolean isShow);

    void showOrders(List<Order> orders, long lastUpdateTime);

    void appendOrders(List<Order> orders);

    void notifyImmediateHelper();

    void onRequestComplete(boolean hasMore);

    void updateTabCount(int tabIndex, int count);

    void setLastUpdateTime(long lastUpdateTime);

    List<Order> getOrders();
}
