/*
 * Keeps content visible above the soft keyboard by padding it rather than resizing the window.
 * adjustForKeyboard removes the ADJUST_RESIZE bits from the soft-input mode and registers a
 * global-layout listener on the content frame. When the keyboard height measured on the content
 * view changes, the listener sets the first child's bottom padding to its original value plus the
 * keyboard height measured on the decor view. lastBottomInset is shared by every window and holds
 * the last bottom gap seen without a keyboard.
 */
package app.common.permission;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.velvafen.mobile.delivery.common.DadaApplication;

import app.util3.AppContextHolder;
import app.util3.StatusBarUtil;

public final class SoftInputHelper {
    public static int lastBottomInset;

    public static void attachListener(Activity activity) {
        adjustForKeyboard(activity.getWindow());
    }

    public static void adjustForKeyboard(Window window) {
        window.setSoftInputMode(window.getAttributes().softInputMode
                & ~WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The content frame must already hold a child, so this has to run after setContentView.
        // Otherwise getChildAt(0) is null and the padding read throws.
        FrameLayout content = (FrameLayout) window.findViewById(android.R.id.content);
        final View insetAdjustView = content.getChildAt(0);
        final int originalPaddingBottom = insetAdjustView.getPaddingBottom();
        // A one-element array lets the listener lambda update the last seen height, since captured
        // locals must be effectively final.
        final int[] lastHeight = {getContentKeyboardHeight(window)};

        // The listener is added on every call and never removed, so calling this twice on one
        // window stacks two listeners.
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int currentHeight = getContentKeyboardHeight(window);
            if (lastHeight[0] != currentHeight) {
                // The content view decides whether anything changed, but the padding uses the
                // decor height, from which the earlier navigation-bar gap has been subtracted.
                int decorKeyboardHeight = getDecorKeyboardHeight(window);
                insetAdjustView.setPadding(
                        insetAdjustView.getPaddingLeft(),
                        insetAdjustView.getPaddingTop(),
                        insetAdjustView.getPaddingRight(),
                        originalPaddingBottom + decorKeyboardHeight
                );
                lastHeight[0] = currentHeight;
            }
        });
    }

    public static int getContentKeyboardHeight(Window window) {
        View contentView = window.findViewById(android.R.id.content);
        if (contentView == null) {
            return 0;
        }

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // A gap counts as a keyboard only when it exceeds the status bar height plus the
        // navigation bar height. Example: with 72 and 126 the threshold is 198, so a 126 gap gives
        // 0 and a 900 gap gives 900.
        int h = Math.abs(contentView.getBottom() - rect.bottom);
        boolean hasContentKeyboard = h > getStatusBarHeight() + getNavigationBarHeight();
        return !hasContentKeyboard ? 0 : h;
    }

    public static int getDecorKeyboardHeight(Window window) {
        View decorView = window.getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int h = Math.abs(decorView.getBottom() - rect.bottom);

        boolean hasDecorKeyboard = h > getNavigationBarHeight() + getStatusBarHeight();
        if (!hasDecorKeyboard) {
            // Without a keyboard the gap is remembered, for example a visible 126 navigation bar.
            // With a keyboard, a 1026 gap then yields 1026 - 126 = 900, so the padding does not
            // count the bar twice.
            lastBottomInset = h;
            return 0;
        }
        // 去除naviBar先前已露出过的高度
        return h - lastBottomInset;
    }

    public static int getNavigationBarHeight() {
        int result = 0;
        try {
            Resources res = DadaApplication.getInstance().getResources();
            // Looks up the platform dimension by name, and returns 0 when that resource does not
            // exist.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId != 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {

        }
        return result;
    }

    public static int getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight(AppContextHolder.getContext());
    }
}
