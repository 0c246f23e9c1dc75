/*
 * Runs system Bluetooth discovery for the beacon arrival test, with a receiver from
 * ActivityBeaconArriveTest listening for found devices and for discovery start and finish.
 * startSearch and stopSearch pair up through two static fields. The scanning flag guards against
 * double registration. unregisterReceiver acts on the receiver field that registerReceiver last
 * stored.
 */
package app.debug.bluetooth;

import android.content.Context;
import android.content.IntentFilter;

import com.velvafen.mobile.delivery.home.debug.bluetootharrive.ActivityBeaconArriveTest;
import app.beacon.cache.BeaconCache;
import com.pelbeza.commons.tools.DevUtil;

import app.bluetooth.BluetoothManager2;
import app.util3.AppContextHolder;

public final class BluetoothArriveManager {

    public static final BluetoothArriveManager INSTANCE = new BluetoothArriveManager();
    public static volatile boolean scanning = false;
    public static ActivityBeaconArriveTest.TestBluetoothBroadcastReceiver receiver;

    public final boolean isScanning() {
        return scanning;
    }

    public final void registerReceiver(Context context) {
        // A new receiver replaces the field on each call, and the previous one is no longer
        // reachable for unregistering.
        receiver = new ActivityBeaconArriveTest.TestBluetoothBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        // With a null context the receiver is created but not registered, and the log line is
        // written either way.
        if (null != context) {
            context.registerReceiver(receiver, intentFilter);
        }
        DevUtil.d("TestSystemBluetoothArriveManager", "TestSystemBluetooth registerReceiver");
    }

    public final void unregisterReceiver(Context context) {
        if (null != context) {
            context.unregisterReceiver(receiver);
        }
        DevUtil.d("TestSystemBluetoothArriveManager", "TestSystemBluetooth unregisterReceiver");
    }

    public final void startSearch() {
        if (scanning) {
            return;
        }

        DevUtil.d("TestSystemBluetoothArriveManager", "TestSystemBluetooth 开启系统蓝牙搜索");
        // The flag is set before registering, so a later call returns at the check above instead
        // of registering again.
        scanning = true;
        registerReceiver(AppContextHolder.INSTANCE.getContext());
        BluetoothManager2.getInstance().startDiscovery();
    }

    public final void stopSearch() {
        DevUtil.d("TestSystemBluetoothArriveManager", "TestSystemBluetooth 停止系统蓝牙搜索");
        // Cleanup runs only while scanning, so an extra stopSearch does not unregister again; the
        // flag is cleared in both cases.
        if (scanning) {
            unregisterReceiver(AppContextHolder.INSTANCE.getContext());
            BeaconCache.getInstance().clearCache();
            BluetoothManager2.getInstance().stopDiscovery();
        }
        scanning = false;
    }
}
