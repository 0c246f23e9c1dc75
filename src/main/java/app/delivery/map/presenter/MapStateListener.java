/*
 * Callback that receives a single boolean open flag per state change.
 */
package app.delivery.map.presenter;

public interface MapStateListener {
    void onStateChanged(boolean isOpen);
}
