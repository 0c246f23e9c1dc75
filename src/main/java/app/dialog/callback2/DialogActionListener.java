/*
 * Callback with separate hooks for confirming, cancelling and dismissing.
 */
package app.dialog.callback2;

public interface DialogActionListener {
    void onConfirm();
    void onCancel();
    void onDismiss();
}
