/*
 * Watches screen-on, screen-off and user-present broadcasts and forwards each one to a
 * ScreenStateListener, holding a wake lock from screen-off until screen-on or unlock. The
 * constructor creates the wake lock. startListening stores the listener and registers an inner
 * receiver that reads the outer listener and wake lock. stopListening unregisters that receiver
 * and releases the lock, so startListening must run first, because it is what sets the receiver
 * field.
 */
package com.velvafen.mobile.android.blacktech.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.WakeLockUtils;

public class ScreenReceiverUtil {
    private Context context;
    /**
     * Read by the inner receiver on every broadcast; while it is null, broadcasts are only logged
     * and neither the wake lock nor any callback is touched.
     */
    private ScreenReceiverUtil.ScreenStateListener listener;
    private ScreenReceiverUtil.ScreenBroadcastReceiver screenReceiver;
    /**
     * Created once per instance. It is acquired on screen-off and released on screen-on, on
     * user-present and in stopListening.
     */
    private PowerManager.WakeLock wakeLock = null;

    public ScreenReceiverUtil(Context context) {
        this.context = context;
        this.wakeLock = WakeLockUtils.newWakeLock(ScreenReceiverUtil.class.getSimpleName());
    }

    public void startListening(ScreenReceiverUtil.ScreenStateListener listener) {
        this.listener = listener;
        this.screenReceiver = new ScreenReceiverUtil.ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");

        try {
            // A registration failure is swallowed, which leaves no receiver registered and means
            // no callbacks will arrive.
            this.context.registerReceiver(this.screenReceiver, filter);
        } catch (Exception e) {
            ;
        }

    }

    public void stopListening() {
        try {
            this.context.unregisterReceiver(this.screenReceiver);
            // The release sits after unregister in the same try, so if unregistering throws, the
            // lock is not released by this call.
            WakeLockUtils.release(this.wakeLock);
        } catch (Exception e) {
            ;
        }

    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        public ScreenBroadcastReceiver() {
        }

        /**
         * Runs once per matching broadcast, and any exception from logging, the wake lock or the
         * listener is swallowed.
         */
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                DevUtil.d("KeepAppAlive", "SreenLockReceiver-->监听到系统广播：" + action);
                if (ScreenReceiverUtil.this.listener == null) {
                    return;
                }

                if ("android.intent.action.SCREEN_ON".equals(action)) {
                    // Screen-on and user-present both release the lock before calling back, so it
                    // is held only across the screen-off interval.
                    WakeLockUtils.release(ScreenReceiverUtil.this.wakeLock);
                    ScreenReceiverUtil.this.listener.onScreenOn();
                } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    // Hold the wake lock while the screen is off
                    WakeLockUtils.acquire(ScreenReceiverUtil.this.wakeLock);
                    ScreenReceiverUtil.this.listener.onScreenOff();
                } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                    WakeLockUtils.release(ScreenReceiverUtil.this.wakeLock);
                    ScreenReceiverUtil.this.listener.onUserPresent();
                }
            } catch (Exception e) {
                ;
            }

        }
    }
}
