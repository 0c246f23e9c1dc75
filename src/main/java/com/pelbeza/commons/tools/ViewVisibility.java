package com.pelbeza.commons.tools;

import android.view.View;

/**
 * The older screens' name for {@link ViewVisibilityUtils}.
 */
public class ViewVisibility extends ViewVisibilityUtils {

    private ViewVisibility() {
    }

    /** Hides the view. */
    public static void set(View view) {
        hide(view);
    }

    public static void set(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            setVisible(view, visible);
        }
    }
}
