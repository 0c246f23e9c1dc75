package com.velvafen.mobile.android.samecity.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import printer.connection.bluetooth.BluetoothConnection;

/**
 * One Bluetooth receipt printer over a serial (SPP) connection; at most one device is connected
 * at a time. connect and print block, so callers run them off the main thread.
 */
public class BluetoothPrinter {
    private BluetoothConnection connection;
    private BluetoothDevice device;

    public synchronized void connect(BluetoothAdapter adapter, BluetoothDevice target) throws IOException {
        disconnect();
        BluetoothConnection next = new BluetoothConnection(adapter, target.getAddress());
        next.setCharset("GBK");
        next.connect();
        connection = next;
        device = target;
    }

    public synchronized boolean isConnected() {
        return connection != null;
    }

    public synchronized BluetoothDevice getDevice() {
        return device;
    }

    /** The connected printer, or an empty set. */
    public synchronized Set<BluetoothDevice> getConnectedDevice() {
        return device == null || connection == null ? Collections.<BluetoothDevice>emptySet()
                : new HashSet<>(Collections.singleton(device));
    }

    public synchronized void print(String text) throws Exception {
        if (connection != null) {
            connection.writeText(text + "\n\n\n");
        }
    }

    public synchronized void disconnect() {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (IOException ignored) {
                // The socket is dropped either way.
            }
            connection = null;
        }
    }
}
