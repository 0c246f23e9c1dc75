/*
 * Declares one no-argument hook, onCancel, so a lambda can implement it.
 */
package app.dialog.callback;

public interface CancelCallback {
    void onCancel();
}
