package security.keyboard.ui.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The security keyboard's key font: the system's medium sans-serif.
 */
public class FontUtil {

    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
