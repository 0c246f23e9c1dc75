/*
 * Receives the step code that resolveAndRefreshProcess chose for display.
 */
package app.delivery.process;

public interface RefreshCallback {
    void refreshUi(int i);
}
