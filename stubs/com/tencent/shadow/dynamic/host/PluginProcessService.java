package com.tencent.shadow.dynamic.host;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Tencent Shadow plugin framework's host-side plugin process service, which no
 * registry serves: only the members this app uses. The service that the plugin process declares
 * runs, but no plugin loader binds to it, so it returns no binder.
 */
public class PluginProcessService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
