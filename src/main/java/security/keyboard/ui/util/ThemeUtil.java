package security.keyboard.ui.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.ViewGroup;

import security.keyboard.core.databinding.SecuritySixSqaureInputLayoutBinding;
import security.keyboard.core.databinding.SecuritySixUnderlineInputLayoutBinding;

/**
 * The security keyboard's theme: dark when the system is in night mode.
 */
public class ThemeUtil {

    public static boolean isDarkMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Paints the six cells of a six-digit input for the current mode: dark grey at night, white by day. */
    public static void bindTheme(SecuritySixSqaureInputLayoutBinding binding) {
        paintCells(binding.sixInputEndit);
    }

    public static void bindTheme(SecuritySixUnderlineInputLayoutBinding binding) {
        paintCells(binding.sixInputEndit);
    }

    private static void paintCells(ViewGroup row) {
        int colour = isDarkMode() ? 0xFF333333 : Color.WHITE;
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setBackgroundColor(colour);
        }
    }
}
