package com.pelbeza.commons.tools;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * The older screens' view helpers: the setters of {@link ViewVisibilityUtils} under their other names,
 * a short click lock, and the finished-activity check.
 */
public class ViewUtils extends ViewVisibilityUtils {

    /** How long {@link #lockClick(View)} keeps a view from being clicked again. */
    private static final long CLICK_LOCK_MS = 1000L;

    private ViewUtils() {
    }

    /** Hides the view. */
    public static void a(View view) {
        hide(view);
    }

    public static void a(View view, boolean visible) {
        setVisible(view, visible);
    }

    /** Shows the view. */
    public static void b(View view) {
        show(view);
    }

    public static void ViewVisibility(View view) {
        show(view);
    }

    public static void ViewGone(View view) {
        hide(view);
    }

    public static void showIf(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisibility(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        setEnabled(view, enabled);
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /** Disables the view for a moment, so that a second tap does not repeat the action. */
    public static void lockClick(final View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, CLICK_LOCK_MS);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFinished(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static class ViewVisibility extends ViewVisibilityUtils {
        private ViewVisibility() {
        }
    }
}
