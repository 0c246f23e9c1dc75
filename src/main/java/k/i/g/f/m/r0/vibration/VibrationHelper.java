/*
 * Stores per-user boolean settings in shared preferences and gives a short vibration when the
 * slide-vibrate setting is on. Each key is suffixed with "_" and PhoneInfo.userId, so every user
 * keeps separate values. A setting reads as enabled only in full-time, part-time or hotel work
 * mode, and only when its key is stored as true. The Vibrator is looked up on first use and cached
 * in a static field.
 */
package k.i.g.f.m.r0.vibration;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType;
import com.pelbeza.commons.pojo.PhoneInfo;

import app.common.permission.WorkModeUtils;
import app.util3.SharedPrefs;

import org.jetbrains.annotations.Nullable;

public final class VibrationHelper {

    public static Vibrator vibrator;

    public static final VibrationHelper INSTANCE = new VibrationHelper();


    public final boolean hasSettingKey(String key) {
        // For key "SLIDE_VIBRATE" and a user id of 42, the stored key is "SLIDE_VIBRATE_42". A
        // null key gives false.
        return key != null ? SharedPrefs.Companion.getInstance().getPreferences().contains(key + "_" + PhoneInfo.userId) : false;
    }

    public final boolean isVibrationSupported() {
        return WorkModeUtils.isFullTimeMode() || WorkModeUtils.isPartTimeMode() || WorkModeUtils.isHotelMode();
    }

    public final boolean getSettingValue(String key) {
        return key != null ? SharedPrefs.Companion.getInstance().getBoolean(key + "_" + PhoneInfo.userId, false) : false;
    }

    public final boolean isSettingEnabled(@Nullable String key) {
        if (!isVibrationSupported()) {
            return false;
        } else {
            // A key that was never written reads as false, the same as getSettingValue's default.
            return hasSettingKey(key) ? getSettingValue(key) : false;
        }
    }

    public final void setSettingValue(@Nullable String key, boolean value) {
        if (key != null) {
            SharedPrefs.Companion.getInstance().putBoolean(key + "_" + PhoneInfo.userId, value);
        }
    }

    public final void vibrateIfEnabled() {
        if (!isSettingEnabled(SlideSwitchType.SLIDE_VIBRATE.name())) {
            return;
        }
        if (vibrator == null) {
            Object systemService = DadaApplication.getInstance()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // Stays null if the service is not a Vibrator; in that case both branches below skip
            // vibrating.
            vibrator = (Vibrator) (systemService instanceof Vibrator ? systemService : null);
        }
        // API 26 and above uses a 200 ms one-shot VibrationEffect at default amplitude. Older
        // versions use the long-duration overload with the same 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE);
            if (vibrator != null) {
                vibrator.vibrate(vibrationEffect);
            }
        } else if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }
}
