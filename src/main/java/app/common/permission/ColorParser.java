package app.common.permission;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses colour strings from the server ("#RRGGBB" or "#AARRGGBB"), falling back to a default
 * colour string when the value is empty or not a colour.
 */
public final class ColorParser {

    private ColorParser() {
    }

    public static int parseColorOrDefault(String color, String defaultColor) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return Color.parseColor(defaultColor);
    }

    public static int parseColor(String color, String defaultColor) {
        return parseColorOrDefault(color, defaultColor);
    }

    public static int parse(String color, String defaultColor) {
        return parseColorOrDefault(color, defaultColor);
    }
}
