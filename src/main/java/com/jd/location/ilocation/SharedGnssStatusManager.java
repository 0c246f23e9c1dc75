/*
 * Wraps a single GnssStatus.Callback registration with the LocationManager and relays its four
 * events to one replaceable listener. start builds the callback and registers it only on Android N
 * or later with both location permissions granted, and stop unregisters it. The started flag makes
 * repeated start calls return true without registering again, and it makes stop do nothing until a
 * start has succeeded. Events arrive on the main thread, through the main executor on R and later
 * or through a main-looper Handler before that.
 */
package com.jd.location.ilocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jd.location.LocUtils;

import androidx.core.content.ContextCompat;

/**
 * Registers a GnssStatus callback and forwards its events to a listener.
 */
public class SharedGnssStatusManager {

    private static final String TAG = "SharedGnssStatusManager";

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler;

    private boolean started = false;

    private GnssStatus.Callback callback;
    private SharedGnssStatusListener listener;

    public interface SharedGnssStatusListener {
        void onStarted();
        void onStopped();
        void onFirstFix(int ttffMs);
        void onSatelliteStatusChanged(android.location.GnssStatus status);
    }

    public SharedGnssStatusManager(Context context) {
        // The application context is stored, so this manager does not keep a reference to whatever
        // shorter-lived context was passed in.
        this.context = context.getApplicationContext();
        this.locationManager =
                (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // This handler is used only on versions before R, where registration takes a Handler
        // instead of an Executor.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The callback reads this field each time an event arrives, so a listener set after start
     * still receives later events, and setting null silences them.
     */
    public void setListener(SharedGnssStatusListener listener) {
        this.listener = listener;
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean start() {
        if (started) {
            LocUtils.logd(TAG, "start skipped: already started");
            return true;
        }

        // Returning false tells the caller that the GnssStatus API is unavailable below N.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LocUtils.logd(TAG, "start skipped: SDK < N, use legacy GpsStatus");
            return false;
        }

        // Both fine and coarse permission must be granted; if either is missing, start fails
        // without registering anything.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocUtils.logd(TAG, "start failed: missing location permission");
            return false;
        }

        callback = new GnssStatus.Callback() {
            @Override
            public void onSatelliteStatusChanged(android.location.GnssStatus status) {
                LocUtils.logd(TAG, "GNSS status changed, count=" + status.getSatelliteCount());
                if (listener != null) {
                    listener.onSatelliteStatusChanged(status);
                }
            }

            @Override
            public void onStarted() {
                LocUtils.logd(TAG, "GNSS started");
                if (listener != null) {
                    listener.onStarted();
                }
            }

            @Override
            public void onStopped() {
                LocUtils.logd(TAG, "GNSS stopped");
                if (listener != null) {
                    listener.onStopped();
                }
            }

            @Override
            public void onFirstFix(int ttffMs) {
                LocUtils.logd(TAG, "GNSS first fix, ttff=" + ttffMs);
                if (listener != null) {
                    listener.onFirstFix(ttffMs);
                }
            }
        };

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                locationManager.registerGnssStatusCallback(
                        context.getMainExecutor(),
                        callback
                );
            } else {
                locationManager.registerGnssStatusCallback(callback, mainHandler);
            }
            started = true;
            LocUtils.logd(TAG, "GnssStatus callback registered");
            return true;
        } catch (Exception e) {
            LocUtils.logd(TAG, "start failed: " + e);
            started = false;
            callback = null;
            return false;
        }
    }

    public void stop() {
        if (!started) {
            LocUtils.logd(TAG, "stop skipped: not started");
            return;
        }

        try {
            locationManager.unregisterGnssStatusCallback(callback);
            LocUtils.logd(TAG, "GnssStatus callback unregistered");
        } catch (Exception e) {
            LocUtils.logd(TAG, "stop error: " + e);
        } finally {
            // This runs even if unregistering throws, so the next start always builds and
            // registers a fresh callback.
            started = false;
            callback = null;
        }
    }
}
