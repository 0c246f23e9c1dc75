/*
 * Single-method callback that is told when a view is dismissed.
 */
package app.delivery.exception.view;

public interface ViewCallback {
    void onDismiss();
}
