/*
 * Defines a two-method callback that receives a confirm or a cancel notification.
 */
package app.ui.callback;

public interface Callback2 {
    void onConfirm();

    void onCancel();
}
