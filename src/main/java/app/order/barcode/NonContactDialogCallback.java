/*
 * Resumes a finish when a dialog is dismissed: it has the wrapped SignAlertCallback's presenter
 * finish that callback's order with its force and finish code and an empty verification code, then
 * force-dismisses the callback's dialog view.
 */
package app.order.barcode;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

public class NonContactDialogCallback implements MultiDialogView.DismissListener {
    public final SignAlertCallback signAlertCallback;

    public NonContactDialogCallback(SignAlertCallback callback) {
        this.signAlertCallback = callback;
    }

    @Override
    public void onDismiss() {
        SignAlertCallback callback = signAlertCallback;
        callback.presenter.finishWithoutChildren(callback.activity,
                callback.order, callback.force,
                callback.finishCode, "");
        signAlertCallback.view.forceDismiss();
    }
}
