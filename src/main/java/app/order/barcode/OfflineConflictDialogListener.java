/*
 * Handles a tap in a dialog raised during an offline fetch upload: item 0, unless the presenter's
 * view is already the order detail screen, opens that screen for the callback's order. Any other
 * tap, or item 0 on the detail screen, finishes the fetch locally with outcome 3, but only while
 * the presenter still has a context.
 */
package app.order.barcode;

import android.app.Activity;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import app.navigation.RouteNavigator;
import app.dialog.callback2.BaseDialogHelper;

import org.jetbrains.annotations.NotNull;

public class OfflineConflictDialogListener extends BaseDialogHelper {
    public final OfflineFetchUploadCallback callback;

    public OfflineConflictDialogListener(OfflineFetchUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogItemClick(@NotNull Object obj, int i2) {
        // Item 0 on the detail screen falls through to the else branch. There, finishFetch with
        // outcome 3 deletes both the offline record and the local copy of the order, and logs
        // under 1106006.
        if (i2 == 0 && !((Activity) OrderFetchPresenter.viewOf(this.callback.presenter) instanceof ActivityNewOrderDetail)) {
            RouteNavigator.openOrderDetailDefault((Activity) OrderFetchPresenter.viewOf(this.callback.presenter), this.callback.order, null);
        } else if (OrderFetchPresenter.contextOf(this.callback.presenter) != null) {
            OrderFetchPresenter presenter = this.callback.presenter;
            presenter.finishFetch((Activity) OrderFetchPresenter.contextOf(presenter), this.callback.event, 3, this.callback.order);
        }
    }
}
