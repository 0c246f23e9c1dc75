package com.velvafen.mobile.android.utils;

import app.delivery.order.beacon.supplier.BeaconSupplierManager;
import com.velvafen.mobile.delivery.order.bluetootharrive.beacon.BeaconArriveManager;

/**
 * The background beacon watch (the arrive-at-shop scan) that a screen ranging beacons itself pauses and resumes.
 */
public class BluetoothMonitor {
    private static boolean stopped;

    /** Stops the background beacon scan. */
    public static void stopService() {
        stopped = true;
        BeaconArriveManager.getOrCreateInstance().stopScan();
    }

    /** Resumes the background watch if stopService paused it. */
    public static void startIfNeed() {
        if (stopped) {
            stopped = false;
            BeaconSupplierManager.getInstance().startDistanceLoop();
        }
    }
}
