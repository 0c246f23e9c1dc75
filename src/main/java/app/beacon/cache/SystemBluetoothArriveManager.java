/*
 * Runs a system Bluetooth discovery ("pre-search") that the remote config can switch off.
 * startPreSearch sets the shared volatile flag, registers a BluetoothBroadcastReceiver for
 * device-found and discovery started/finished broadcasts on the context from AppContextHolder, and
 * then starts discovery. stopPreSearch undoes those steps only while the flag is set, and then
 * starts the beacon supplier's distance loop. The flag stops repeated start calls from registering
 * a second receiver.
 */
package app.beacon.cache;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import com.velvafen.mobile.delivery.order.bluetootharrive.systembluetooth.BluetoothBroadcastReceiver;
import com.pelbeza.commons.tools.DevUtil;

import app.bluetooth.BluetoothManager2;
import app.delivery.order.beacon.supplier.BeaconConfigManager;
import app.delivery.order.beacon.supplier.BeaconSupplierManager;
import app.util3.AppContextHolder;

public final class SystemBluetoothArriveManager {

    public static final SystemBluetoothArriveManager INSTANCE = new SystemBluetoothArriveManager();

    /**
     * Holds the receiver from the latest registerReceiver call, and unregisterReceiver removes
     * this same instance, so register and unregister calls must come in pairs.
     */
    public static BluetoothBroadcastReceiver receiver;

    /**
     * Declared volatile so that a change made on one thread is seen by threads that call
     * isPreSearching.
     */
    public static volatile boolean preSearching;

    public final boolean isPreSearching() {
        return preSearching;
    }

    /**
     * 开启系统蓝牙预搜索
     */
    public final void startPreSearch() {
        if (!BeaconConfigManager.INSTANCE.isSystemEnabled()) return;
        // Returning early while a search runs keeps a second receiver from replacing the stored
        // one and keeps discovery from being started twice.
        if (preSearching) return;

        DevUtil.d("SystemBluetoothArriveManager", "SystemBluetooth 开启系统预搜索", new Object[0]);
        // The flag is set before the receiver is registered and discovery starts, so a second
        // start call arriving during setup returns at the check above.
        preSearching = true;
        registerReceiver(AppContextHolder.BHELPER.getContext());
        BluetoothManager2.getInstance().startDiscovery();
    }

    /**
     * 停止系统蓝牙预搜索
     */
    public final void stopPreSearch() {
        DevUtil.d("SystemBluetoothArriveManager", "SystemBluetooth 停止系统预搜索", new Object[0]);
        // The receiver is unregistered only when a search was started, because Android throws
        // IllegalArgumentException when asked to unregister a receiver that is not registered.
        if (preSearching) {
            unregisterReceiver(AppContextHolder.BHELPER.getContext());
            BluetoothManager2.getInstance().stopDiscovery();
            // Once discovery stops, distance tracking passes back to the beacon supplier loop.
            BeaconSupplierManager.getInstance().startDistanceLoop();
        }
        // The flag is cleared on every path, so calling stop again does nothing beyond logging.
        preSearching = false;
    }

    public final void registerReceiver(Context context) {
        receiver = new BluetoothBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // With a null context the receiver is still created and stored, but nothing is registered.
        if (context != null) {
            context.registerReceiver(receiver, filter);
        }
        DevUtil.d("SystemBluetoothArriveManager", "SystemBluetooth registerReceiver", new Object[0]);
    }

    public final void unregisterReceiver(Context context) {
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
        DevUtil.d("SystemBluetoothArriveManager", "SystemBluetooth unregisterReceiver", new Object[0]);
    }
}
