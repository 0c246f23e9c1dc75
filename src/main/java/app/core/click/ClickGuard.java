package app.core.click;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated taps: a click on a view counts as too fast when it follows the last accepted
 * click on the same view within the interval (500 ms unless remote config sets
 * a_global_reclick_time_setting_v2). The no-argument form checks against the last accepted click
 * anywhere. Only accepted clicks move the timestamps. An interval of 0 turns the guard off.
 * The callers ask under many names; they all mean "drop this click".
 */
public final class ClickGuard {

    private static volatile long intervalTime = 500L;
    private static long lastClickTime = 0L;
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    private ClickGuard() {
    }

    public static void setDefaultIntervalTime(long interval) {
        intervalTime = interval;
    }

    /** True when this click on view should be dropped. */
    public static synchronized boolean isFastClick(View view) {
        if (view == null) {
            return isFastClick();
        }
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(view);
        if (last != null && intervalTime > 0 && now - last < intervalTime) {
            return true;
        }
        lastClickTimes.put(view, now);
        lastClickTime = now;
        return false;
    }

    /** True when any click was accepted within the interval. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && intervalTime > 0 && now - lastClickTime < intervalTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isDebounced(View view) {
        return isFastClick(view);
    }

    public static boolean guard(View view) {
        return isFastClick(view);
    }

    public static boolean check(View view) {
        return isFastClick(view);
    }

    public static boolean quick(View view) {
        return isFastClick(view);
    }

    public static boolean isFast(View view) {
        return isFastClick(view);
    }

    public static boolean isRapidClick(View view) {
        return isFastClick(view);
    }

    public static boolean isClickGuard(View view) {
        return isFastClick(view);
    }

    public static boolean isClickTooFast(View view) {
        return isFastClick(view);
    }

    public static boolean isRepeatClick(View view) {
        return isFastClick(view);
    }

    public static boolean isRepeatClick() {
        return isFastClick();
    }

    public static boolean isRepeatedClick(View view) {
        return isFastClick(view);
    }

    public static boolean isDoubleClick(View view) {
        return isFastClick(view);
    }

    public static boolean isFastDoubleClick(View view) {
        return isFastClick(view);
    }

    public static boolean isViewFastClick(View view) {
        return isFastClick(view);
    }

    public static boolean isFastViewClick(View view) {
        return isFastClick(view);
    }

    public static boolean shouldIgnore(View view) {
        return isFastClick(view);
    }

    public static boolean shouldIgnoreClick(View view) {
        return isFastClick(view);
    }

    public static boolean shouldBlock(View view) {
        return isFastClick(view);
    }

    public static boolean isBlocked(View view) {
        return isFastClick(view);
    }

    public static boolean isDebounceOpened(View view) {
        return isFastClick(view);
    }
}
