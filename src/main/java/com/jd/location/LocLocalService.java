package com.jd.location;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Companion service of the double-process mode: LocService binds it and starts it again when
 * its process dies. It shows the SDK's default foreground notification (needed when started
 * with startForegroundService) and does nothing else.
 */
public class LocLocalService extends Service {
    private static final String TAG = "LocLocalService";
    private final IBinder mBinder = new Binder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocUtils.logd(TAG, "onStartCommand");
        NotificationUtils.shouDefNotify(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
