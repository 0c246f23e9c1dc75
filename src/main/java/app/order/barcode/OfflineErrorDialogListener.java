package app.order.barcode;

import android.app.Activity;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import app.common.Navigator;
import app.view.dialog.DialogItemClickListener;

import org.jetbrains.annotations.NotNull;

/**
 * Error dialog with the same branching as the conflict dialog; finishing with code 3 also removes
 * the stored offline info.
 */
public class OfflineErrorDialogListener extends DialogItemClickListener {
    public final OfflineUploadCallback callback;

    public OfflineErrorDialogListener(OfflineUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogItemClick(@NotNull Object obj, int i2) {
        if (i2 == 0 && !((Activity) OrderFetchPresenter.viewOf(this.callback.presenter) instanceof ActivityNewOrderDetail)) {
            Navigator.startOrderDetail((Activity) OrderFetchPresenter.viewOf(this.callback.presenter), this.callback.order, null);
        } else if (OrderFetchPresenter.contextOf(this.callback.presenter) != null) {
            OrderFetchPresenter presenter = this.callback.presenter;
            presenter.finishFetch((Activity) OrderFetchPresenter.contextOf(presenter), this.callback.event, 3, this.callback.order);
        }
    }
}
