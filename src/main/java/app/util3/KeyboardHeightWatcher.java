package app.util3;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter of its height, the keyboard counts as shown with that height; when it grows
 * back, as hidden.
 */
public class KeyboardHeightWatcher {

    public interface Listener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int height);
    }

    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean shown;

    public void register(Activity activity, final Listener listener) {
        if (activity == null || listener == null) {
            return;
        }
        unregister();
        rootView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int total = rootView.getHeight();
                int keyboardHeight = total - visible.bottom;
                boolean nowShown = total > 0 && keyboardHeight > total / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown) {
                        listener.onKeyboardShown(keyboardHeight);
                    } else {
                        listener.onKeyboardHidden(0);
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregister() {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        rootView = null;
        layoutListener = null;
        shown = false;
    }
}
