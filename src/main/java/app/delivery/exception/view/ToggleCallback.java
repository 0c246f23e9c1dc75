/*
 * Single-method callback that receives a boolean toggle state.
 */
package app.delivery.exception.view;

public interface ToggleCallback {
    void onToggle(boolean toggle);
}
