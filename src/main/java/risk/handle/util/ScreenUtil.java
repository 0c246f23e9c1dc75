package risk.handle.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Screen sizing for the risk verification pages: phones (smallest width under 600dp) take sizes in dp, larger
 * screens take sizes in px of a 750px-wide design, scaled to the screen width.
 */
public class ScreenUtil {

    private static final int DESIGN_WIDTH = 750;

    private static DisplayMetrics metrics;

    public static void refreshMetrics(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Activity activity) {
        if (metrics == null) {
            refreshMetrics(activity);
        }
        return metrics;
    }

    public static boolean isSmallScreen(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static int scaleDp(Activity activity, int dp) {
        return Math.round(dp * metrics(activity).density);
    }

    public static int scalePx(Activity activity, int px) {
        DisplayMetrics m = metrics(activity);
        return Math.round(px * (float) Math.min(m.widthPixels, m.heightPixels) / DESIGN_WIDTH);
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void setBoldFont(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** Drops the platform button's minimum size, padding and capitals, so the sizes set later hold. */
    public static void resetButtonStyle(Button button) {
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(0, 0, 0, 0);
        button.setAllCaps(false);
        button.setStateListAnimator(null);
    }
}
