/*
 * Declares one no-argument hook, onConfirm, so a lambda can implement it.
 */
package app.dialog.callback;

public interface ConfirmCallback {
    void onConfirm();
}
