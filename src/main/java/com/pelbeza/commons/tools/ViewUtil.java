package com.pelbeza.commons.tools;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * The older screens' name for {@link ViewVisibilityUtils}, with pressed-state backgrounds.
 */
public class ViewUtil extends ViewVisibilityUtils {

    private ViewUtil() {
    }

    /** Gives each view the normal colour, and the pressed colour while it is pressed. */
    public static void applyBackground(int normalColor, int pressedColor, View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
            background.addState(new int[0], new ColorDrawable(normalColor));
            view.setBackground(background);
        }
    }
}
