/*
 * Resizes the root view of a web-page activity when the soft keyboard appears or hides. The
 * constructor registers a global-layout listener on the root view, so each layout pass calls
 * adjustLayoutForKeyboard. That method compares the window's visible frame height with the full
 * root height and writes a new height into the view's own layout params.
 */
package app.common.permission;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.util3.StatusBarUtil;
import app.util3.ToolbarLayout;

import com.velvafen.mobile.delivery.common.ActivityWebView;

/**
 * 辅助类：软键盘弹出或收起时调整 H5 页面根布局的高度
 */
public class KeyboardHeightHelper {
    public ActivityWebView webView;
    public ViewGroup.LayoutParams layoutParams;
    public View rootView;
    public int lastVisibleHeight;
    
    /**
     * 附加KeyboardHeightHelper
     */
    public static void attach(View rootView, ActivityWebView activity) {
        // The instance is not stored here; the listener it registers refers to it, so it lives as
        // long as that listener stays on the view tree observer.
        new KeyboardHeightHelper(rootView, activity);
    }
    
    public KeyboardHeightHelper(View rootView, ActivityWebView activity) {
        this.webView = activity;
        this.rootView = rootView;
        
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayoutForKeyboard();
            }
        });
        
        // Read after the listener is added; this same params object is later edited in place and
        // applied with requestLayout.
        layoutParams = rootView.getLayoutParams();
    }
    
    public final int getVisibleHeight() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top; // 可见高度（单位：px）
    }
    
    public final int getBottomInset() {
        int bottomInset = StatusBarUtil.getStatusBarHeight(rootView.getContext());
        if (webView.isToolbarShown()) {
            bottomInset += ToolbarLayout.readActionBarHeight(webView);
        }
        return bottomInset;
    }
    
    public final void adjustLayoutForKeyboard() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = rootView.getRootView().getHeight();
            // Example: root 2000 px and visible 1200 px give 800, which is above 2000/4 = 500. The
            // keyboard then counts as shown, and the height becomes 1200 less the action bar
            // height when the toolbar is shown.
            int heightDiff = screenHeight - visibleHeight;
            // 软键盘弹出的阈值（被遮挡高度超过屏幕高度的1/4认为软键盘弹出）
            if (heightDiff > (screenHeight / 4)) {
                if (webView.isToolbarShown()) {
                    heightDiff += ToolbarLayout.readActionBarHeight(webView);
                }
                // 软键盘已弹出，调整布局
                layoutParams.height = screenHeight - heightDiff;
            } else {
                // 软键盘已收起，调整布局
                layoutParams.height = screenHeight - getBottomInset();
            }
            rootView.requestLayout();
            // Storing the height makes later passes with an unchanged frame skip the resize; the
            // field starts at 0, so the first pass always resizes.
            lastVisibleHeight = visibleHeight;
        }
    }
}
