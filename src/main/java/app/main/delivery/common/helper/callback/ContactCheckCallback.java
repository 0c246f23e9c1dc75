package app.main.delivery.common.helper.callback;

import app.dialog.callback.ConfirmCallback;

/**
 * Called once the contact check before an order step has passed. It is handed to
 * ContactDialogHelper.checkContactShowThenCall, whose confirmation runs onChecked.
 */
public interface ContactCheckCallback extends ConfirmCallback {
    void onChecked();

    @Override
    default void onConfirm() {
        onChecked();
    }
}
