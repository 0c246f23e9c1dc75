/*
 * Static setter that places an OrderTimePresenter in a FragmentNewOrderDetailItem's
 * timeLimitPresenter field, the field OrderItemBinder calls into.
 */
package app.order.detail.fragment;

import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewOrderDetailItem;

import order.detail.presenter.OrderTimePresenter;

public final class OrderItemHelper {
    public static void setPresenter(FragmentNewOrderDetailItem viewHolder, OrderTimePresenter presenter) {
        viewHolder.timeLimitPresenter = presenter;
    }
}
