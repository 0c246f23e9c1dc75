package com.pelbeza.commons.tools;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The connected Wi-Fi's name and access point address, and the access points around, for the order
 * location logs.
 */
public class WifiUtil {

    /** How long a scan may take before the last known results are given. */
    private static final long SCAN_TIMEOUT_MS = 3000L;

    private WifiUtil() {
    }

    public interface OnAfterScanListener {
        void onAfterScan(List<WifiResult> wifiResultList);
    }

    /** One access point seen by a scan. */
    public static class WifiResult {
        public String ssid;
        public String bssid;
        public int level;

        public WifiResult(String ssid, String bssid, int level) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.level = level;
        }
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The connected network's name without quotes, or "" when none. */
    public static String getWifiName(Context context) {
        WifiManager wm = wifi(context);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    /** The connected access point's address, or "" when none. */
    public static String getWifiMacAddr(Context context) {
        WifiManager wm = wifi(context);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    /**
     * Starts a scan and gives its results once, when the scan ends or, at the latest, after
     * {@link #SCAN_TIMEOUT_MS} with the last known results.
     */
    @SuppressLint("MissingPermission")
    public static void scanWifis(Context context, final OnAfterScanListener listener) {
        final Context app = context.getApplicationContext();
        final WifiManager wm = wifi(app);
        if (wm == null) {
            listener.onAfterScan(new ArrayList<WifiResult>());
            return;
        }
        final AtomicBoolean done = new AtomicBoolean(false);
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                deliver(app, this, wm, done, listener);
            }
        };
        app.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        try {
            wm.startScan();
        } catch (SecurityException ignored) {
            // Without the location grant only the last results are there.
        }
        Container.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                deliver(app, receiver, wm, done, listener);
            }
        }, SCAN_TIMEOUT_MS);
    }

    @SuppressLint("MissingPermission")
    private static void deliver(Context app, BroadcastReceiver receiver, WifiManager wm, AtomicBoolean done,
                                OnAfterScanListener listener) {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        try {
            app.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
        List<WifiResult> results = new ArrayList<>();
        try {
            List<ScanResult> scan = wm.getScanResults();
            if (scan != null) {
                for (ScanResult r : scan) {
                    results.add(new WifiResult(r.SSID, r.BSSID, r.level));
                }
            }
        } catch (SecurityException ignored) {
            // no location grant: no results
        }
        listener.onAfterScan(results);
    }
}
