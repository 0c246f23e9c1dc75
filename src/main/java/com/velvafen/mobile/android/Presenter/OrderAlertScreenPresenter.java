package com.velvafen.mobile.android.Presenter;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen and lifts the keyguard for an incoming-order alert.
 */
public class OrderAlertScreenPresenter {
    private final PowerManager mPowerManager;
    private final KeyguardManager mKeyguardManager;
    private PowerManager.WakeLock mWakeLock;
    private KeyguardManager.KeyguardLock mKeyguardLock;

    public OrderAlertScreenPresenter(Context context) {
        // Uses the application context so holding these system services does not keep an Activity
        // alive.
        mPowerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        mKeyguardManager = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);

    }

    public void screenOn() {
        // ACQUIRE_CAUSES_WAKEUP turns the screen on rather than only keeping it on.
        // A lock from an earlier call is released first, so each call still wakes the screen and
        // only one lock is ever held.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Tag");
        mWakeLock.acquire();
        if (mKeyguardLock == null) {
            mKeyguardLock = mKeyguardManager.newKeyguardLock("");
        }
        mKeyguardLock.disableKeyguard();
    }

    /**
     * Safe to call repeatedly: the wake lock is nulled after release, but the keyguard lock is
     * kept and re-enabled again on every call.
     */
    public void screenOff() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
    }
}
