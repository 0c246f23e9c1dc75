package com.velvafen.basic.module.immortal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbeza.commons.tools.DevUtil;

import app.core.base.service.keepalive.state.KeepAliveState;

/**
 * Any broadcast other than the cancel action restarts the keep-alive service, if enabled.
 */
public class WakeUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DevUtil.d("AppKeepAlive", "WakeUpReceiver onReceive getAction=" + intent.getAction());
        // This action cancels the watchdog's scheduling instead of restarting anything.
        if ("com.velvafen.mobile.android.home.hellodaemon.CANCEL_JOB_ALARM_SUB".equals(intent.getAction())) {
            WatchDogService.stopWatchDog(context);
        } else {
            if (!KeepAliveState.enabled) {
                return;
            }
            KeepAliveState.startService(new Intent(KeepAliveState.context, KeepAliveState.serviceClass));
        }

    }

    /**
     * Restarts the keep-alive service for any broadcast it receives, if keep-alive is enabled.
     */
    public static class WakeUpAutoStartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DevUtil.d("AppKeepAlive", "WakeUpAutoStartReceiver onReceive getAction=" + intent.getAction());
            if (!KeepAliveState.enabled) {
                return;
            }
            KeepAliveState.startService(new Intent(KeepAliveState.context, KeepAliveState.serviceClass));
        }
    }

}
