/**
 * Stand-in for the device helper of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the
 * app's version name, the device id the IM reports, and the wake lock its TCP service holds while it works.
 */
package jd.jszt.jimcommonsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.PowerManager;
import android.provider.Settings;

public class TelephoneUtils {
    private static PowerManager.WakeLock sWakeLock;

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's Android id (the same for every pin and app of the device). */
    public static String getDeviceId(Context context, String pin, String appId) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static synchronized void acquireWakeLock(Context context) {
        if (sWakeLock == null && context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jim:core");
            sWakeLock.setReferenceCounted(false);
        }
        if (sWakeLock != null) {
            sWakeLock.acquire(10 * 60 * 1000L);
        }
    }

    public static synchronized void releaseWakeLock() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }
}
