/*
 * Dismiss listener for the retry dialog shown on failure 60310. It checks the SIM status and, when
 * active, restarts finishOrder with the original request.
 */
package app.delivery.api;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

public class ForceSendAction implements MultiDialogView.DismissListener {
    public final FinishRequestCallback callback;

    public ForceSendAction(FinishRequestCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onDismiss() {
        DeliveryFinishPresenter.verifySimCardThenFinish(callback.presenter, callback.activity, callback.order, callback.data);
    }

}
