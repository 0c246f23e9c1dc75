package com.tencent.immortallocation.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.immortallocation.LocationManagerService;
import com.tencent.immortallocation.model.LocationRequestModel;
import com.tencent.immortallocation.util.ImmortalConstants;
import com.tencent.immortallocation.util.LocationUtil;
import com.tencent.immortallocation.util.Utils;

public class TimeTickBroadcast extends BroadcastReceiver {

    private ServiceConnection serviceConnection;

    LocationManagerService mManagerService;

    // 绑定后 mManagerService 仍为空时置为 true，系统 onServiceConnected 时，将继续定位
    boolean locationPending;

    Context context;

    /**
     * This lock belongs to each receiver instance, so it only orders calls made on that same
     * instance.
     */
    private final byte[] lock = new byte[0];

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because the connection callback and the log calls read it later.
        this.context = context;
        synchronized (lock) {
            // Only a stored value of exactly 0 lets this continue. An unset key (-1) or any other
            // value returns here.
            if (LocationUtil.isLocatingOrStopLocate(context) != 0) {
                return;
            }
        }
        startUploadService(context, intent.getAction());
    }

    public void startUploadService(final Context context, String action) {
        try {
            if (LocationUtil.isLocatingOrStopLocate(context) != 0) {
                return;
            }

            boolean alive = Utils.checkServiceIsAlive(context, ImmortalConstants.persistentService);
            // Skips rebinding when the service is listed as running and a fix was recorded within
            // the last interval plus 1 second.
            if (alive && LocationUtil.isOnLocating(context)) {
                Utils.writeFileToSD(this.context, "TimeTickBroadcast check process and service is alive and isOnLocating");
                return;
            }

            try {
                serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        // A binder from another process is not this local class, so
                        // mManagerService stays null in that case.
                        if (!(binder instanceof LocationManagerService.LocationServiceBinder)) {
                            return;
                        }
                        mManagerService = ((LocationManagerService.LocationServiceBinder) binder).getService();
                        // Set when the bind below found no service yet. This finishes the pending
                        // request once connected.
                        if (locationPending) {
                            mManagerService.requestLocationUpdates(LocationRequestModel.restoreLocationRequest(TimeTickBroadcast.this.context), LocationRequestModel.mLocationListener);
                            locationPending = false;
                        }
                    }

                    // Nothing is done on disconnect, so the old mManagerService reference is kept.
                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
                // The application context is used because a receiver's own context may not bind to
                // services.
                Intent intent = new Intent(this.context.getApplicationContext(), LocationManagerService.class);
                boolean isSuccess = this.context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                if (!isSuccess) {
                    // Thrown only to leave the try. The catch logs it and returns without setting
                    // the pending flag.
                    throw new Exception("bindService failed,check whether config LocationManagerService");
                }
            } catch (Exception e) {
                Utils.writeFileToSD(this.context, "TimeTickBroadcast " + e.getMessage());
                return;
            }

            // Non-null only when an earlier connection on this same instance has already delivered
            // the service.
            if (mManagerService != null) {
                mManagerService.requestLocationUpdates(LocationRequestModel.restoreLocationRequest(this.context), LocationRequestModel.mLocationListener);
                Utils.writeFileToSD(this.context, "TimeTickBroadcast startRequestAgain mManagerService != null");
            } else {
                locationPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
