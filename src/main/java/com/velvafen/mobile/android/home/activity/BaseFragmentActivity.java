/*
 * A base activity that keeps an argument bundle across recreation, inflates the subclass layout,
 * binds its views and, in non-debug builds, hides the window from accessibility services.
 * savedArgs comes from the intent extras on the first start and from the saved state afterwards.
 * onSaveInstanceState writes it back so that the next start finds it again.
 */
package com.velvafen.mobile.android.home.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import butterknife.ButterKnife;

import com.pelbeza.commons.tools.DevUtil;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private Bundle savedArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Suppose the activity starts with extra "id" = 5: savedArgs holds it. On save, "id" is
        // copied into outState, and after recreation savedArgs is that restored bundle, which
        // still holds "id".
        if (savedInstanceState == null) {
            savedArgs = getIntent().getExtras();
        } else {
            savedArgs = savedInstanceState;
        }
        // The layout must be set before ButterKnife.bind, because binding looks up views in the
        // content view.
        setContentView(getLayoutId());
        ButterKnife.bind(this);


        // Release builds hide the window content from accessibility services
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !DevUtil.isDebug()) {
            getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DevUtil.isDebug()) {
            getWindow().getDecorView().setAccessibilityDelegate(new NoOpAccessibilityDelegate(this));
        }
    }

    /**
     * Every override is empty or returns true without touching the event, so the decor view fills
     * in no event text or node info and sends no events of its own.
     */
    class NoOpAccessibilityDelegate extends View.AccessibilityDelegate {
        NoOpAccessibilityDelegate(Activity activity) {
        }

        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            return true;
        }

        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return true;
        }

        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        }

        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        }

        public void sendAccessibilityEvent(View host, int eventType) {
        }

        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        }

        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        }
    }

    protected Bundle getArgs() {
        // Never returns null: with no extras and no saved state, it creates an empty bundle and
        // keeps it.
        if (savedArgs == null) {
            savedArgs = new Bundle();
        }
        return savedArgs;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (savedArgs != null) {
            outState.putAll(savedArgs);
        }
        // After the copy, so the fresh view and fragment state replaces the stale one a restored bundle holds.
        super.onSaveInstanceState(outState);
    }

    /**
     * 子类需要实现该抽象方法，为界面提供Layout
     */
    protected abstract int getLayoutId();
}
