/*
 * Lifecycle listener for FragmentNewOrderDetailItem that routes its callbacks to
 * timeLimitPresenter. onDetach hands the fragment to attachView and onAttach calls detachView, so
 * timeLimitPresenter must be non-null before either runs.
 */
package app.order.detail.fragment;

import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewOrderDetailItem;

import app.lifecycle2.LifecycleListener;

public class OrderItemBinder implements LifecycleListener<FragmentNewOrderDetailItem> {

    @Override
    public void onDetach(FragmentNewOrderDetailItem fragmentNewOrderDetailItem) {
        fragmentNewOrderDetailItem.timeLimitPresenter.attachView(fragmentNewOrderDetailItem);
    }

    @Override
    public void onAttach(FragmentNewOrderDetailItem fragmentNewOrderDetailItem) {
        fragmentNewOrderDetailItem.timeLimitPresenter.detachView();
    }

}
