/*
 * Callback pair for a view that offers a primary and a secondary action.
 */
package app.delivery.exception.view;

public interface ActionCallback {
    void onPrimaryAction();
    void onSecondaryAction();
}
