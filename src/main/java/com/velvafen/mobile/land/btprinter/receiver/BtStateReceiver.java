package com.velvafen.mobile.land.btprinter.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import app.btprinter.callback.IndexCallback;

/**
 * Hands each Bluetooth adapter state change to its callbacks.
 */
public class BtStateReceiver extends BroadcastReceiver {

    private final List<IndexCallback> callbacks = new ArrayList<>();

    public List<IndexCallback> getCallbacks() {
        return callbacks;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        for (IndexCallback callback : new ArrayList<>(callbacks)) {
            callback.onPositionChanged(state);
        }
    }
}
