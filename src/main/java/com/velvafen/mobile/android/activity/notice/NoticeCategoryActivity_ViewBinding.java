/*
 * Fills a NoticeCategoryActivity's category list and content container from its layout,
 * type-checking each view, and unbind clears both fields again.
 */
package com.velvafen.mobile.android.activity.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class NoticeCategoryActivity_ViewBinding implements Unbinder {
	private NoticeCategoryActivity target;

	@UiThread
	public NoticeCategoryActivity_ViewBinding(NoticeCategoryActivity target, View source) {
		this.target = target;
		// Both lookups are required, so a missing id or a view of the wrong type fails binding.
		target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
		target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NoticeCategoryActivity target = this.target;
		// Calling unbind twice throws here, since the first call nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.rvCategory = null;
		target.contentLl = null;
	}
}
