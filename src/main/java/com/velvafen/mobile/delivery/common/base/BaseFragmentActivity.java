/*
 * Base FragmentActivity that sets the layout from getLayoutResId, binds views with ButterKnife and
 * keeps the launch arguments across recreation. intentArgs comes from the intent extras on first
 * create and from the saved bundle afterwards, and onSaveInstanceState writes it back. In release
 * builds it hides the window's views from accessibility services and installs a delegate that
 * drops the decor view's own accessibility work.
 */
package com.velvafen.mobile.delivery.common.base;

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
	
	/**
	 * Holds the launch extras on first create and the saved bundle on recreate, so after
	 * recreation it also carries the framework's saved view and fragment keys. It is null when the
	 * intent had no extras.
	 */
	public Bundle intentArgs;

    /**
     * Never returns null: an empty bundle is stored when there are no arguments.
     */
    public Bundle getIntentArgs() {
		if (intentArgs == null) {
			intentArgs = new Bundle();
		}
		return intentArgs;
	}

	abstract public int getLayoutResId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			intentArgs = getIntent().getExtras();
		} else {
			intentArgs = savedInstanceState;
		}

	
		setContentView(getLayoutResId());
		ButterKnife.bind(this);

		// Skipped in debug builds. NO_HIDE_DESCENDANTS hides the decor view and everything under
		// it from accessibility services.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !DevUtil.isDebug()) {
			getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DevUtil.isDebug()) {
			getWindow().getDecorView().setAccessibilityDelegate(new QuietAccessibilityDelegate(this));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (intentArgs != null) {
			outState.putAll(intentArgs);
		}
		// After the copy, so the fresh view and fragment state replaces the stale one a restored bundle holds.
		super.onSaveInstanceState(outState);
	}

	/**
	 * Every override skips the default work, so the host fills in no event text or node info and
	 * sends no events of its own. dispatchPopulateAccessibilityEvent and
	 * onRequestSendAccessibilityEvent return true without calling super.
	 */
	public class QuietAccessibilityDelegate extends View.AccessibilityDelegate {

		public QuietAccessibilityDelegate(Activity activity) {}

		@Override
		public boolean dispatchPopulateAccessibilityEvent(final View host, final AccessibilityEvent event) {
			return true;
		}

		@Override
		public void onPopulateAccessibilityEvent(final View host, final AccessibilityEvent event) {}

		@Override
		public void onInitializeAccessibilityEvent(final View host, final AccessibilityEvent event) {}

		@Override
		public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfo info) {}

		@Override
		public boolean onRequestSendAccessibilityEvent(final ViewGroup host, final View child, final AccessibilityEvent event) { return true; }

		@Override
		public void sendAccessibilityEvent(final View host, final int eventType) {}

		@Override
		public void sendAccessibilityEventUnchecked(final View host, final AccessibilityEvent event) {}

	}
}
