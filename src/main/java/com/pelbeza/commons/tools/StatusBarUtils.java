package com.pelbeza.commons.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.util3.StatusBarUtil;

/**
 * The older screens' status bar calls, on {@link StatusBarUtil}: colour, translucency, dark or light
 * icons, and room for a title bar under the status bar.
 */
public class StatusBarUtils {

    protected StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    public static int getHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    public static void show(Activity activity) {
        StatusBarUtil.showStatusBar(activity);
    }

    public static void hide(Activity activity) {
        StatusBarUtil.hideStatusBar(activity);
    }

    /** True where the status bar icons cannot be switched to dark (before Android 6). */
    public static boolean isFontColorFixed() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** Dark icons on a light bar when light is true. */
    public static void setLightMode(Activity activity, boolean light) {
        StatusBarUtil.setLightStatusBar(activity, light);
    }

    /** Dark icons when light is true, for the window that holds the view. */
    public static void setLightMode(View view, boolean light) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int flags = view.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        view.setSystemUiVisibility(flags);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    public static void setDarkFont(Activity activity, boolean darkFont) {
        setLightMode(activity, darkFont);
    }

    public static void setStatusBarDarkFont(Activity activity, boolean darkFont) {
        setLightMode(activity, darkFont);
    }

    /** Light icons on a dark bar when dark is true. */
    public static void setDarkMode(Activity activity, boolean dark) {
        setLightMode(activity, !dark);
    }

    public static void setStatusBar(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    /** Content under a transparent bar, covered by black of the given opacity. */
    public static void setTranslucent(Activity activity, float alpha) {
        StatusBarUtil.setTranslucentStatusBar(activity, alpha);
    }

    public static void setTransparent(Activity activity, float alpha) {
        setTranslucent(activity, alpha);
    }

    public static void setStatusBarAlpha(Activity activity, float alpha) {
        setTranslucent(activity, alpha);
    }

    public static void setStatusBar(Activity activity, float alpha) {
        setTranslucent(activity, alpha);
    }

    /** A bar of the colour (a colour resource or a colour value; 0 is transparent) above the content. */
    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarUtil.setStatusBarColor(activity, colorOf(activity, color));
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setStatusBar(ViewGroup contentView, int color, boolean visible) {
        StatusBarUtil.setStatusBarViewColor(contentView, color, visible);
    }

    public static void setFitsStatusBar(View view, boolean fits) {
        if (view != null) {
            view.setFitsSystemWindows(fits);
        }
    }

    /** Moves the title bar's content down by the status bar height. */
    public static void fitTitleBar(Activity activity, View titleBar) {
        if (titleBar != null) {
            StatusBarUtil.addViewTopPadding(activity, titleBar);
        }
    }

    public static void fitStatusBar(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    public static void fitToolbar(Activity activity, View toolbar) {
        fitTitleBar(activity, toolbar);
    }

    public static void setStatusBarView(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    static int colorOf(Context context, int color) {
        if (color == 0) {
            return Color.TRANSPARENT;
        }
        try {
            return ContextCompat.getColor(context, color);
        } catch (Resources.NotFoundException notResource) {
            return color;
        }
    }
}
