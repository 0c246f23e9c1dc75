/*
 * Wakes the screen and lifts the keyguard for an alert, then undoes both. acquireScreenLock keeps
 * a single wake lock that turns the screen on, and except on devices matched by the DeviceUtils
 * check it disables the keyguard. releaseScreenLock releases the wake lock and re-enables the
 * keyguard, so a release must follow each acquire.
 */
package app.order.alert3;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import app.util3.DeviceUtils;

public class ScreenWakeController {
    public final PowerManager powerManager;
    public final KeyguardManager keyguardManager;
    /**
     * Created on the first acquire and reused afterwards; it stays null on devices matched by the
     * DeviceUtils check.
     */
    public KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Null after release; a held lock is released before a new one replaces it.
     */
    public PowerManager.WakeLock wakeLock;

    public ScreenWakeController(Context context) {
        powerManager = (PowerManager)
                context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        keyguardManager = (KeyguardManager)
                context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
    }

    public void releaseScreenLock() {
        try {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a keyguard lock created by acquire is re-enabled, and a SecurityException is
        // ignored.
        if (!DeviceUtils.isXiaomi() && keyguardLock != null) {
            try {
//重新启用键盘锁
                keyguardLock.reenableKeyguard();
            } catch (SecurityException ignored) {
            }
        }
    }

    public void acquireScreenLock() {
        try {
            // A lock from an earlier acquire is released first, so repeated calls hold only one.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
//获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是LogCat里用的Tag
            this.wakeLock = this.powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "Tag");
            //点亮屏幕
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!DeviceUtils.isXiaomi()) {
//得到键盘锁对象
            if (this.keyguardLock == null) {
                // One KeyguardLock is kept so release re-enables the same one that was disabled.
                this.keyguardLock = this.keyguardManager.newKeyguardLock("");
            }
            try {
//disable键盘锁
                this.keyguardLock.disableKeyguard();
            } catch (SecurityException ignored) {
            }
        }
    }
}
