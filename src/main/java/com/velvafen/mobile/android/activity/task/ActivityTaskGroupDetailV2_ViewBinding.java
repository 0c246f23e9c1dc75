/*
 * Connects an ActivityTaskGroupDetailV2's view fields to views in its layout and sends clicks on
 * the operation button to the activity's grab method. The constructor looks up each view by id and
 * fails if one is missing or has the wrong type. unbind undoes this by clearing the fields and the
 * click listener, and the binding can't be used after that.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;
import com.velvafen.mobile.android.R;

public class ActivityTaskGroupDetailV2_ViewBinding implements Unbinder {
	private ActivityTaskGroupDetailV2 target;

	private View view2131755663;

	@UiThread
	public ActivityTaskGroupDetailV2_ViewBinding(ActivityTaskGroupDetailV2 target) {
		// Searches from the window's decor view, so the activity's content view must already be
		// set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ActivityTaskGroupDetailV2_ViewBinding(final ActivityTaskGroupDetailV2 target, View source) {
		this.target = target;

		View view;
		target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", DadaViewPagerIndicator.class);
		target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
		view = Utils.findRequiredView(source, R.id.operation_btn, "field 'grabBtn' and method 'grab'");
		target.grabBtn = Utils.castView(view, R.id.operation_btn, "field 'grabBtn'", Button.class);
		view2131755663 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.grab();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityTaskGroupDetailV2 target = this.target;
		// Because target is cleared just below, a second call to unbind fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tabs = null;
		target.pager = null;
		target.grabBtn = null;

		view2131755663.setOnClickListener(null);
		view2131755663 = null;
	}
}
