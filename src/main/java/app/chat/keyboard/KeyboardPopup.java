/*
 * Detects the soft keyboard using a zero-width, full-height, transparent PopupWindow in
 * adjust-resize mode, which shrinks when the keyboard opens. On each global layout of its content
 * view, it compares the visible frame's bottom with the largest bottom seen so far. It treats a
 * drop of more than a quarter of the screen height as the keyboard being shown. The listener is
 * called only when that state flips, so it must be set before the first layout after the popup
 * shows.
 */
package app.chat.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.util3.DisplayUtils;

/**
 * 监听键盘弹出和收起
 */
public class KeyboardPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Context context;
    /**
     * Largest visible-frame bottom seen so far, taken as the bottom with no keyboard; it never
     * decreases.
     */
    private int maxBottom = 0;
    private KeyboardStateListener keyboardListener;
    /**
     * Last reported state, so repeated layouts with the same result send no callbacks.
     */
    private boolean keyboardShown = false;

    public KeyboardPopup(Context context, View parentView) {
        this.context = context;
        View contentView = new View(context);
        setContentView(contentView);
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Showing is deferred with post so the parent view can be attached to its window first.
        parentView.post(() -> showPopup(context, parentView));
    }

    private void showPopup(Context context, View parentView) {
        // Does nothing for a finishing Activity. If showing throws, the exception is printed and
        // swallowed, and no keyboard callbacks will follow.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        try {
            // 使用绝对位置（0, 0）而不是使用 parentView 作为参照物
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onGlobalLayout() {
        Rect windowRect = new Rect();
        getContentView().getWindowVisibleDisplayFrame(windowRect);
        int currentBottom = windowRect.bottom;
        maxBottom = Math.max(maxBottom, currentBottom);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        int heightDiff = maxBottom - currentBottom;
        // For example, with a screen height of 2400 the limit is 600; if maxBottom is 2400 and the
        // current bottom is 1600, the difference of 800 means the keyboard is showing, with height
        // 800.
        boolean keyboardIsShowing = heightDiff > screenHeight / 4;
        // 判断是否需要更新状态 有变化就发起回调
        if (!keyboardShown && keyboardIsShowing) {
            keyboardShown = true;
            keyboardListener.onKeyboardShown(heightDiff);
        } else if (keyboardShown && !keyboardIsShowing) {
            keyboardShown = false;
            keyboardListener.onKeyboardHidden();
        }
    }

    public void setOnKeyboardStateListener(KeyboardStateListener listener) {
        this.keyboardListener = listener;
    }

    public interface KeyboardStateListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
