/*
 * Injects a TransferPresenter into the search activity's searchPresenter field, which the
 * lifecycle adapter then uses.
 */
package app.transfer.transporter;

import com.velvafen.mobile.delivery.order.transfer.search.ActivityTransferOrderCodeSearch;

public final class TransferSearchBinder {
    public static void bindViewModel(ActivityTransferOrderCodeSearch activityTransferOrderCodeSearch, TransferPresenter transferPresenter) {
        activityTransferOrderCodeSearch.searchPresenter = transferPresenter;
    }
}
