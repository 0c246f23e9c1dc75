/*
 * Forwards attach and detach events of the order-code search activity to its searchPresenter. Both
 * events call into that field, so it must be set first, for example through TransferSearchBinder,
 * or a NullPointerException follows.
 */
package app.transfer.transporter;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.transfer.search.ActivityTransferOrderCodeSearch;

public class TransferSearchCallbackAdapter implements LifecycleListener<ActivityTransferOrderCodeSearch> {
    @Override
    public void onAttach(ActivityTransferOrderCodeSearch activityTransferOrderCodeSearch) {
        activityTransferOrderCodeSearch.searchPresenter.detachView();
    }

    @Override
    public void onDetach(ActivityTransferOrderCodeSearch activityTransferOrderCodeSearch) {
        activityTransferOrderCodeSearch.searchPresenter.attachView(activityTransferOrderCodeSearch);
    }
}
