/*
 * Lifecycle listener for FragmentNewFinalStateOrderDetailItem that forwards each callback to the
 * fragment's presenter field. onDetach passes the fragment to presenter.attachView and onAttach
 * calls presenter.detachView, so that field must be set before either callback fires.
 */
package app.order.detail.fragment;

import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewFinalStateOrderDetailItem;

import app.lifecycle2.LifecycleListener;

public class FinalStateItemBinder implements LifecycleListener<FragmentNewFinalStateOrderDetailItem> {
    @Override
    public void onDetach(FragmentNewFinalStateOrderDetailItem fragmentNewFinalStateOrderDetailItem) {
        fragmentNewFinalStateOrderDetailItem.presenter.attachView(fragmentNewFinalStateOrderDetailItem);
    }

    @Override
    public void onAttach(FragmentNewFinalStateOrderDetailItem fragmentNewFinalStateOrderDetailItem) {
        fragmentNewFinalStateOrderDetailItem.presenter.detachView();
    }
}
