/*
 * Static color and time helpers: scaling a color's alpha, formatting milliseconds as minutes and
 * seconds, judging darkness by weighted brightness, and reading a color attribute from a context's
 * theme.
 */
package app.chat.callback2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 颜色和时长格式化等通用 UI 工具。
 */
public class UiUtils {

  public static int adjustAlpha(int color, float factor) {
    // Only alpha is scaled and rounded; for example, alpha 200 with factor 0.5 gives 100, and red,
    // green and blue stay as they were.
    int alpha = Math.round(Color.alpha(color) * factor);
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    return Color.argb(alpha, red, green, blue);
  }

  public static String formatDuration(long durationMillis, boolean participleDown) {
    // Example: 125000 ms gives "02:05". Minutes do not wrap at 60, so 3725000 ms gives "62:05".
    // The flag only adds a leading minus sign.
    return String.format(Locale.getDefault(), "%s%02d:%02d",
            participleDown ? "-" : "",
            TimeUnit.MILLISECONDS.toMinutes(durationMillis),
            TimeUnit.MILLISECONDS.toSeconds(durationMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis)));
  }

  public static boolean isDarkColor(int color) {
    // The weights 0.299, 0.587 and 0.114 form a brightness value. Pure red gives 1 - 0.299 =
    // 0.701, which is at least 0.5, so it counts as dark.
    double darkness = 1 - (0.299 * Color.red(color) +
            0.587 * Color.green(color) +
            0.114 * Color.blue(color)) / 255;
    return darkness >= 0.5;
  }

  public static int getThemeColor(Context context, int attr) {
        return getThemeColorOrDefault(context, attr, 0);
    }

    public static int getThemeColorOrDefault(Context context, int attr, int defaultColor) {
        // The TypedArray is recycled in finally even if getColor throws. An unset attribute yields
        // defaultColor, which getThemeColor passes as 0.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getColor(0, defaultColor);
        } finally {
            typedArray.recycle();
        }
    }
}
