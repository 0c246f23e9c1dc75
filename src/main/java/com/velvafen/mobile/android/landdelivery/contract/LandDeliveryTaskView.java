package com.velvafen.mobile.android.landdelivery.contract;

import com.velvafen.mobile.android.pojo.v2.Order;

import java.util.List;

/**
 * An in-process land-delivery task tab as its presenter sees it: the orders shown and appended,
 * the empty view, paging and the tab's count.
 */
public interface LandDeliveryTaskView {

    void resetLoadingFlag();

    void notifyDataChanged();

    void showEmpty(boolean isVisible);

    void showOrders(List<Order> data, long serverTime);

    void appendOrders(List<Order> data);

    void updateExposure();

    void onLoadMoreComplete(boolean hasMore);

    void updateTabCount(int index, int count);

    void updateRefreshTime(long serverTime);

    void clearOrders();

    void setHasMore(boolean enable);

    List<Order> getOrders();
}
