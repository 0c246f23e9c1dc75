/*
 * Handles the dialog shown for offline upload status 4. Position 0 opens the order detail from the
 * top activity unless the presenter's view is already the detail screen. Any other position, or
 * that case, ends the arrival with type 3, which also drops the offline record.
 */
package app.order.barcode;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import app.navigation.RouteNavigator;
import app.dialog.callback2.BaseDialogHelper;

import org.jetbrains.annotations.NotNull;

public class OfflineRedirectDialogListener extends BaseDialogHelper {
    private final OfflineUploadCallback callback;

    public OfflineRedirectDialogListener(OfflineUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogItemClick(@NotNull Object tag, int position) {
        if (position == 0 && !(callback.presenter.getView() instanceof ActivityNewOrderDetail)) {
            RouteNavigator.openOrderDetailDefault(DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity(), callback.order, null);
        } else {
            callback.presenter.finishArriveShopWithStatus(callback.event, 3, callback.order);
        }
    }
}
