/*
 * Wires the fl_locate and fl_expand views of a BaseMapWithPagerActivity to its clickLocate and
 * clickExpand methods and removes that wiring on unbind. The constructor needs both views to be
 * present in source, and unbind may run only once.
 */
package com.velvafen.mobile.android.common.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class BaseMapWithPagerActivity_ViewBinding implements Unbinder {
	private BaseMapWithPagerActivity target;

	private View locateView;

	private View expandView;

	@UiThread
	public BaseMapWithPagerActivity_ViewBinding(final BaseMapWithPagerActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent, and the text it is given names the method
		// for the error message.
		view = Utils.findRequiredView(source, R.id.fl_locate, "method 'clickLocate'");
		locateView = view;
		// DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
		// thread, so a fast double tap runs clickLocate once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickLocate();
			}
		});
		view = Utils.findRequiredView(source, R.id.fl_expand, "method 'clickExpand'");
		expandView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickExpand();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// A second unbind throws, because the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		// Clearing the listeners leaves the views with no reference back to the activity.
		locateView.setOnClickListener(null);
		locateView = null;
		expandView.setOnClickListener(null);
		expandView = null;
	}
}
