/*
 * Tracks the on-screen keyboard for one view. After attachInsetsListener is called, every window
 * insets dispatch to that view stores the keyboard's bottom inset and reports shown or hidden to
 * the callback. Nothing is tracked before attach, and bottomInset reads 0 until the first
 * dispatch.
 */
package app.core.rider.module.order.exception.process.check.keyboard;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.jetbrains.annotations.NotNull;

public final class KeyboardInsetsHelper {
    /**
     * Bottom keyboard inset recorded from the latest dispatch.
     */
    public int bottomInset;
    public final InsetsCallback insetsCallback;
    public final View targetView;

    public KeyboardInsetsHelper(@NotNull View targetView, @NotNull InsetsCallback insetsCallback) {
        this.targetView = targetView;
        this.insetsCallback = insetsCallback;
    }

    /**
     * Static accessors that the anonymous listener uses to reach the helper's callback and inset
     * field.
     */
    public static final InsetsCallback getInsetsCallback(KeyboardInsetsHelper helper) {
        return helper.insetsCallback;
    }

    public static final void setBottomInset(KeyboardInsetsHelper helper, int bottomInset) {
        helper.bottomInset = bottomInset;
    }

    public final void attachInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(targetView, new OnApplyWindowInsetsListener() {
            @Override
            public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat v) {
                boolean imeVisible = v.isVisible(WindowInsetsCompat.Type.ime());
                int imeBottom = v.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                KeyboardInsetsHelper.setBottomInset(KeyboardInsetsHelper.this, imeBottom);
                // Fires on every dispatch, not only when visibility changes, so shown or hidden
                // may be reported several times in a row.
                if (imeVisible) {
                    KeyboardInsetsHelper.getInsetsCallback(KeyboardInsetsHelper.this).onKeyboardShown();
                } else {
                    KeyboardInsetsHelper.getInsetsCallback(KeyboardInsetsHelper.this).onKeyboardHidden();
                }

                // Returns the insets unchanged rather than consuming them.
                return v;
            }
        });
    }

    public interface InsetsCallback {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
