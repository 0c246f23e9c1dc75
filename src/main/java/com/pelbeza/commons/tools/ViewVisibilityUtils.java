package com.pelbeza.commons.tools;

import android.view.View;

/**
 * Null-tolerant visibility and enabled-state setters of the older screens: hidden means GONE.
 */
public class ViewVisibilityUtils {

    protected ViewVisibilityUtils() {
    }

    public static void show(View view) {
        setVisible(view, true);
    }

    public static void visible(View view) {
        setVisible(view, true);
    }

    public static void setVisible(View view) {
        setVisible(view, true);
    }

    public static void hide(View view) {
        setVisible(view, false);
    }

    public static void gone(View view) {
        setVisible(view, false);
    }

    public static void setGone(View view) {
        setVisible(view, false);
    }

    public static void invisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /** VISIBLE when visible, else GONE. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }
}
