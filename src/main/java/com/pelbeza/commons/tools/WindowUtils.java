package com.pelbeza.commons.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.util3.StatusBarUtil;

/**
 * The older screens' window calls: the status bar ones of {@link StatusBarUtils}, the dimming of what is
 * behind a window, and the immersive (full screen) mode.
 */
public class WindowUtils extends StatusBarUtils {

    /** How dark what is behind a dimmed window gets. */
    private static final float DIM_AMOUNT = 0.5f;

    private WindowUtils() {
    }

    public static int getBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static void setColor(Activity activity, float alpha) {
        setTranslucent(activity, alpha);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setDarkMode(activity, dark);
    }

    public static void setStatusBarPadding(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    /** A bar of the colour resource above the content of the container. */
    public static void fillStatusBar(ViewGroup container, int colorRes, boolean visible) {
        StatusBarUtil.setStatusBarViewColor(container, colorOf(container.getContext(), colorRes), visible);
    }

    public static void setFitsSystemWindows(View view, boolean fits) {
        setFitsStatusBar(view, fits);
    }

    /** Dark status bar icons on the window when light is true. */
    public static void setLightUi(Window window, boolean light) {
        if (window != null) {
            setLightMode(window.getDecorView(), light);
        }
    }

    /** The opacity, 0 to 1, of the window's own background. */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        Drawable background = activity.getWindow().getDecorView().getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    /** Darkens what is behind the window, or stops doing so. */
    public static void setBackgroundDim(Activity activity, boolean dim) {
        Window window = activity.getWindow();
        if (dim) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = DIM_AMOUNT;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** Hides the status and navigation bars until the user swipes them back. */
    public static void enterImmersive(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void exitImmersive(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }
}
