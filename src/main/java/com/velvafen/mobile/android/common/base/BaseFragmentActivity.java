/*
 * Base fragment activity that inflates the subclass layout, binds its views with ButterKnife and
 * keeps one argument bundle across recreation. The bundle starts as the launch intent's extras, is
 * copied into the saved state on each save, and is taken back from that saved state when the
 * activity is recreated. In non-debug builds the view tree is also hidden from accessibility
 * services, and its accessibility events are suppressed.
 */
package com.velvafen.mobile.android.common.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.pelbeza.commons.tools.DevUtil;

public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // getExtras can return null, and getArguments then supplies an empty bundle.
            savedArguments = getIntent().getExtras();
        } else {
            // The whole saved bundle becomes the arguments, so it holds the copied extras along
            // with the framework's own state keys.
            savedArguments = savedInstanceState;
        }
        setContentView(getContentLayoutId());
        // Binding must follow setContentView, because it looks up views in the inflated layout.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !DevUtil.isDebug()) {
            //api16，非调试版本对无障碍服务隐藏视图树
            getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DevUtil.isDebug()) {
            //api14，非调试版本屏蔽无障碍事件
            getWindow().getDecorView().setAccessibilityDelegate(new NoOpAccessibilityDelegate(this));
        }
    }

    /**
     * Both send hooks are empty, and the populate hook reports itself done without filling the
     * event. The initialize hooks add nothing, so the decor view raises no events of its own and
     * gives out no event text or node details.
     */
    class NoOpAccessibilityDelegate extends View.AccessibilityDelegate {
        NoOpAccessibilityDelegate(Activity activity) {
        }

        @Override public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return true;
        }
        @Override public void sendAccessibilityEvent(View host, int eventType) { }
        @Override public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            return true;
        }
        @Override public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) { }

        @Override public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) { }
        @Override public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) { }
        @Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) { }
    }

    /**
     * Returns the ID of the content view for the activity.
     */
    protected abstract int getContentLayoutId();

    private Bundle savedArguments;

    protected Bundle getArguments() {
        // Created lazily so callers never get null, even when the activity was launched without
        // extras; a bundle made here is also saved, since onSaveInstanceState copies any non-null
        // one.
        if (savedArguments == null) {
            savedArguments = new Bundle();
        }
        return savedArguments;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // putAll copies the arguments key by key into the outgoing state, where the next onCreate
        // reads them back.
        if (savedArguments != null) {
            outState.putAll(savedArguments);
        }
        // After the copy, so the fresh view and fragment state replaces the stale one a restored bundle holds.
        super.onSaveInstanceState(outState);
    }
}
