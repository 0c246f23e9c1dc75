package com.velvafen.mobile.android.home.ordersetting.view;

import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;

import java.util.List;

/**
 * The order filter page as its presenter sees it: the filter groups, the empty state, and closing
 * once the filters are saved.
 */
public interface OrderFilterView {

    void showGroups(List<OrderFilterGroup> groups);

    void showEmpty();

    void closePage();
}
