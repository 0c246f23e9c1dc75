package app.core.click;

import android.view.View;

/**
 * The debounce checks under the names some callers use; the state (per-view timestamps and the
 * interval) is ClickGuard's, so both names drop the same clicks.
 */
public final class ClickDebounceUtils {

    private ClickDebounceUtils() {
    }

    public static boolean isFastClick(View view) {
        return ClickGuard.isFastClick(view);
    }

    public static boolean isFastClick() {
        return ClickGuard.isFastClick();
    }

    public static boolean isDebounced(View view) {
        return ClickGuard.isFastClick(view);
    }

    public static boolean isRepeatClick(View view) {
        return ClickGuard.isFastClick(view);
    }

    public static boolean isDoubleClick(View view) {
        return ClickGuard.isFastClick(view);
    }

    public static boolean check(View view) {
        return ClickGuard.isFastClick(view);
    }
}
