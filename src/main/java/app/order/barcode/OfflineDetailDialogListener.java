/*
 * Handles the dialog shown for offline upload status 2. Position 0 opens the order detail from the
 * presenter's view, cast to Activity, unless that view is already the detail screen; otherwise the
 * arrival ends with type 4.
 */
package app.order.barcode;

import android.app.Activity;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import app.navigation.RouteNavigator;
import app.dialog.callback2.BaseDialogHelper;

import org.jetbrains.annotations.NotNull;

public class OfflineDetailDialogListener extends BaseDialogHelper {

    private final OfflineUploadCallback callback;

    public OfflineDetailDialogListener(OfflineUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogItemClick(@NotNull Object tag, int position) {
        if (position == 0 && !((Activity) callback.presenter.getView() instanceof ActivityNewOrderDetail)) {
            RouteNavigator.openOrderDetailDefault(((Activity) callback.presenter.getView()), callback.order, null);
        } else {
            callback.presenter.finishArriveShopWithStatus(callback.event, 4, callback.order);
        }
    }
}
