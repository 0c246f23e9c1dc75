package security.keyboard.ui.util;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The security keyboard's theme: dark when the system is in night mode.
 */
public class ThemeUtil {

    public static boolean isDarkMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
