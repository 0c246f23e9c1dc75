/*
 * Base fragment activity that, like the action-bar base, inflates contentView(), binds with
 * ButterKnife and hides the window from accessibility services outside debug builds. It also
 * reports strict mode, pause, resume and every touch to BugtagsUtil. It keeps a single Bundle,
 * mSavedState: the launch intent's extras on first creation, or the restored state after
 * recreation. Subclasses read and write it through getIntentExtras, and onSaveInstanceState copies
 * it into the outgoing bundle so the values survive recreation.
 */
package com.velvafen.mobile.library.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import butterknife.ButterKnife;

import com.velvafen.mobile.library.utils.BugtagsUtil;
import com.pelbeza.commons.tools.DevUtil;

public abstract class BaseFragmentActivity extends FragmentActivity {


    /**
     * Shared by getIntentExtras and onSaveInstanceState, so the same values persist across
     * recreation.
     */
    private Bundle mSavedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so strict mode already applies to the work the superclass
        // does there.
        BugtagsUtil.startStrictMode();

        super.onCreate(savedInstanceState);
        // getExtras can return null when the intent carries no extras; getIntentExtras covers that
        // case later with an empty bundle.
        if (savedInstanceState == null)
            mSavedState = getIntent().getExtras();
        else
            mSavedState = savedInstanceState;
        setContentView(contentView());
        ButterKnife.bind(this);

        // In release builds, hide the window content from accessibility services
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && !DevUtil.isDebug()) {
            getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && !DevUtil.isDebug()) {
            getWindow().getDecorView().setAccessibilityDelegate(
                    new SilentAccessibilityDelegate(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BugtagsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BugtagsUtil.onPause(this);
    }



    /**
     * The same swallowing delegate as in the action-bar base. Its send and fill methods are empty,
     * dispatchPopulateAccessibilityEvent returns true and onRequestSendAccessibilityEvent returns
     * false, so events stop at the decor view. The activity argument is not stored.
     */
    class SilentAccessibilityDelegate extends View.AccessibilityDelegate{

        SilentAccessibilityDelegate(Activity activity){

        }
        public void sendAccessibilityEvent(View host, int eventType) {
        }
        public boolean dispatchPopulateAccessibilityEvent(View host,
                                                          AccessibilityEvent event) {
            return true;
        }
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {

        }
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {

        }
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {

        }
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                                                       AccessibilityEvent event) {
            return false;
        }

        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is reported before normal dispatch, and the result is the framework's own.
        BugtagsUtil.dispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
    protected abstract int contentView();

    /**
     * Creates an empty bundle when neither extras nor saved state existed, so callers never get
     * null. Anything put into it is saved by onSaveInstanceState.
     */
    protected Bundle getIntentExtras() {
        if (mSavedState == null)
            mSavedState = new Bundle();
        return mSavedState;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // For example, an extra "id" from the launch intent is copied here. On recreation it comes
        // back in savedInstanceState and becomes mSavedState again.
        if (mSavedState != null)
            outState.putAll(mSavedState);
        // After the copy, so the fresh view and fragment state replaces the stale one a restored bundle holds.
        super.onSaveInstanceState(outState);
    }

    protected Intent intent(Class<?> clazz) {
        return new Intent(this, clazz);
    }

    protected FragmentActivity getActivity() {
        return this;
    }
}
