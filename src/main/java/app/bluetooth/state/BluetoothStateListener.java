/*
 * Callback that receives the new Bluetooth adapter state as an integer code.
 */
package app.bluetooth.state;

public interface BluetoothStateListener {
    void onStateChanged(int state);
}
