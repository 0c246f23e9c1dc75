package app.util3;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Reads the theme's action bar height.
 */
public final class ToolbarLayout {

    private ToolbarLayout() {
    }

    /** The theme's actionBarSize in pixels, or 0 when the theme gives none. */
    public static int readActionBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int readActionBarHeight(View view) {
        return view == null ? 0 : readActionBarHeight(view.getContext());
    }
}
