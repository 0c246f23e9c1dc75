/*
 * Once the dialog it listens to is dismissed, hands the wrapped OrderAcceptCallback's task to that
 * callback's accept listener, so accepting continues after the dialog closes.
 */
package app.common.permission;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

public class AcceptDialogCallback implements MultiDialogView.DismissListener {

    public final OrderAcceptCallback acceptCallback;

    public AcceptDialogCallback(OrderAcceptCallback acceptCallback) {
        this.acceptCallback = acceptCallback;
    }

    @Override
    public void onDismiss() {
        acceptCallback.acceptListener.accept(acceptCallback.taskInfo);
    }
}
