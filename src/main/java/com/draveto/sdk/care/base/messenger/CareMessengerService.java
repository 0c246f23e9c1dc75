/*
 * Bound service that exposes one process-wide Messenger backed by CareMessengerHandler. It also
 * holds the static name-to-Messenger routing table that the handler reads. onCreate registers the
 * center under CARE_MESSENGER_CENTER, and onBind returns the same binder to each client, so all
 * clients share one router.
 */
package com.draveto.sdk.care.base.messenger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CareMessengerService extends Service {

    private static final String TAG = "CareMessengerService";
    public static final String CARE_MESSENGER_CENTER = "CARE_MESSENGER_CENTER";
    public static Messenger messenger = new Messenger(new CareMessengerHandler());
    public static Map<String, Messenger> messengerMap = new ConcurrentHashMap<String, Messenger>();

    /**
     * Returns the Messenger previously stored under name, or null for a new name or a null
     * argument. CareMessengerHandler.isConnected relies on this return value.
     */
    public static Messenger addMessenger(String name, Messenger messenger) {
        CareMessenger.logger.i(TAG, "addMessenger() name: " + name);
        if (null == name || null == messenger) {
            return null;
        }
        return messengerMap.put(name, messenger);
    }

    public static Messenger removeMessenger(String name) {
        CareMessenger.logger.i(TAG, "removeMessenger() name: " + name);
        if (messengerMap.containsKey(name)) {
            Messenger messenger = messengerMap.remove(name);
            return messenger;
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        CareMessenger.logger.i(TAG, "onBind() intent: " + intent);
        return CareMessengerService.messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CareMessenger.logger.i(TAG, "onCreate()");
        addMessenger(CARE_MESSENGER_CENTER, CareMessengerService.messenger);
    }

    @Override
    public void onDestroy() {
        CareMessenger.logger.i(TAG, "onDestroy()");
        super.onDestroy();
    }
}
