/*
 * Registers a single broadcast receiver with the given context for Bluetooth adapter state-change
 * broadcasts, and passes listener additions and removals on to that receiver. The registered flag
 * makes register and unregister idempotent. A second register call is skipped, and unregister does
 * nothing unless a registration succeeded.
 */
package app.bluetooth.state;

import android.content.Context;
import android.content.IntentFilter;

import com.velvafen.mobile.delivery.bluetooth.receiver.BluetoothStateReceiver;
import com.pelbeza.commons.tools.DevUtil;

import org.jetbrains.annotations.NotNull;

public final class BluetoothStateManager {
    public final Context context;
    public final BluetoothStateReceiver receiver;
    /**
     * Set only after registerReceiver returns without throwing, and cleared only after
     * unregisterReceiver succeeds, so a failed call leaves the flag unchanged.
     */
    public boolean registered;

    public BluetoothStateManager(@NotNull Context context) {
        this.context = context;
        this.receiver = new BluetoothStateReceiver();
    }

    public final void addListener(@NotNull BluetoothStateListener listener) {
        this.receiver.addListener(listener);
    }

    public final void register() {
        if (this.registered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        try {
            this.context.registerReceiver(this.receiver, intentFilter);
            this.registered = true;
        } catch (Exception e) {
            // A failed registration is only logged and leaves registered false, so a later
            // register call tries again.
            e.printStackTrace();
        }
    }

    public final void removeListener(@NotNull BluetoothStateListener listener) {
        this.receiver.removeListener(listener);
    }

    public final void unregister() {
        if (this.registered) {
            try {
                this.context.unregisterReceiver(this.receiver);
                this.registered = false;
                DevUtil.d("BluetoothManager", "bluetooth state receiver unregistered", new Object[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
