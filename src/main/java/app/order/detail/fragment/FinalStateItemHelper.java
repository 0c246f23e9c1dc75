/*
 * Static setter that stores a FinalStateDetailPresenter in a final-state item fragment's presenter
 * field, which FinalStateItemBinder dereferences on every lifecycle callback.
 */
package app.order.detail.fragment;

import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewFinalStateOrderDetailItem;

import order.detail.presenter.FinalStateDetailPresenter;

public final class FinalStateItemHelper {
    public static void setPresenter(FragmentNewFinalStateOrderDetailItem viewHolder,
                  FinalStateDetailPresenter presenter) {
        viewHolder.presenter = presenter;
    }
}
