/**
 * Stand-in for the face-verification SDK's background upload of a run's pictures (not served): there is no
 * verification service to take them, so the service stops at once.
 */
package com.selroza.risk.identity.face.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AysImgIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
