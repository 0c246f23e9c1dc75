/*
 * Sets up each subclass activity: the layout comes from getLayoutId, views are bound with
 * ButterKnife, an extras bundle is kept across recreation, and lifecycle steps and every touch are
 * reported to ActivityTracker. In non-debug builds the window's view tree is also hidden from
 * accessibility services. extras comes from the launch intent on a fresh start and from the saved
 * state after recreation. onSaveInstanceState writes it back into the outgoing bundle, so the
 * values carry through repeated recreation.
 */
package com.velvafen.mobile.android.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.utils.ActivityTracker;
import com.pelbeza.commons.tools.DevUtil;

public abstract class BaseFragmentActivity extends FragmentActivity {

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTracker.onCreate();
        super.onCreate(savedInstanceState);
        // getIntent().getExtras() may be null on a fresh start; getExtras2 covers that by creating
        // an empty bundle on first use.
        if (savedInstanceState == null)
            extras = getIntent().getExtras();
        else
            extras = savedInstanceState;
        setContentView(getLayoutId());
        // Binding needs the content view, so it must follow setContentView.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !DevUtil.isDebug()) {
            // NO_HIDE_DESCENDANTS hides the decor view and all its children from accessibility on
            // API 16 and up; the delegate below is set from API 14.
            getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DevUtil.isDebug()) {
            getWindow().getDecorView().setAccessibilityDelegate(
                    new NoOpAccessibilityDelegate(this));
        }
    }

    protected abstract int getLayoutId();

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is reported before normal dispatch, whatever a view later does with it.
        ActivityTracker.onTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    protected Bundle getExtras2() {
        // The returned bundle is the same object that onSaveInstanceState copies, so writes to it
        // carry across recreation.
        if (extras == null)
            extras = new Bundle();
        return extras;
    }


    /**
     * Swallows all accessibility events so the window exposes nothing to accessibility services.
     */
    class NoOpAccessibilityDelegate extends View.AccessibilityDelegate {

        /**
         * The activity argument is not used. For the decor view, node info is left unfilled,
         * sendAccessibilityEvent calls do nothing, and population reports done without adding any
         * text.
         */
        NoOpAccessibilityDelegate(Activity activity) {
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host,
                                                      AccessibilityNodeInfo info) {
        }

        @Override
        public void onInitializeAccessibilityEvent(View host,
                                                   AccessibilityEvent event) {
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host,
                                                          AccessibilityEvent event) {
            return true;
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host,
                                                       View child, AccessibilityEvent event) {
            return true;
        }

        @Override
        public void onPopulateAccessibilityEvent(View host,
                                                 AccessibilityEvent event) {
        }

        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host,
                                                    AccessibilityEvent event) {
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (extras != null)
            outState.putAll(extras);
        // After the copy, so the fresh view and fragment state replaces the stale one a restored bundle holds.
        super.onSaveInstanceState(outState);
    }

}
