/*
 * Declares what the filter presenter needs from its screen: show filter groups, show an empty
 * state, and close.
 */
package app.ordersetting.view;

import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;

import java.util.List;

import app.mvp.BaseView;

public interface OrderFilterView extends BaseView {

    void showOrderFilters(List<OrderFilterGroup> orderFilterGroupList);

    void showEmpty();

    void finish();
}
