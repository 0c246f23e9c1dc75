/*
 * Declares one no-argument hook, onDismiss, so a lambda can implement it.
 */
package app.dialog.callback;

public interface DismissCallback {
    void onDismiss();
}
