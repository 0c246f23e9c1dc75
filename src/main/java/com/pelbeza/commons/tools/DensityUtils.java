package com.pelbeza.commons.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * dp and px conversion, screen and status bar sizes, window dimming and screen brightness for the older
 * screens.
 */
public class DensityUtils {

    /** The width, in dp, that {@link #adapt(Activity)} lays a screen out for. */
    private static final float DESIGN_WIDTH_DP = 360f;

    public static final Converter converter = new Converter();

    protected DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int a(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int statusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /** Scales the activity's density so that the screen is {@link #DESIGN_WIDTH_DP} dp wide. */
    public static void adapt(Activity activity) {
        DisplayMetrics app = activity.getApplication().getResources().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = app.widthPixels / DESIGN_WIDTH_DP;
        float scaledDensity = density * (app.scaledDensity / app.density);
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * 160);
    }

    /** Dims (alpha below 1) or restores the activity's window. */
    public static void setWindowAlpha(Activity activity, float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha < 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    /** The system brightness, 0 to 255. */
    public static int getScreenBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static boolean isAutoBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /** Sets this window's brightness, 0 to 255. */
    public static void setScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static void setMaxBrightness(Activity activity) {
        setScreenBrightness(activity, 255);
    }

    public static void startAutoBrightness(Activity activity) {
        setBrightnessMode(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void stopAutoBrightness(Activity activity) {
        setBrightnessMode(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /** Needs the WRITE_SETTINGS grant; without it the mode stays as it is. */
    private static void setBrightnessMode(ContentResolver resolver, int mode) {
        try {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** The conversions as an object, for callers that hold one. */
    public static class Converter {
        public int dp2px(Context context, float dp) {
            return dip2px(context, dp);
        }
    }
}
