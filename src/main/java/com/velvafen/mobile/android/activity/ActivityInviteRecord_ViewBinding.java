/*
 * Binds ActivityInviteRecord's list and empty-state text view through ButterKnife and nulls them
 * in unbind.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class ActivityInviteRecord_ViewBinding
	implements Unbinder
{

	@UiThread
	public ActivityInviteRecord_ViewBinding(ActivityInviteRecord target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ActivityInviteRecord_ViewBinding(ActivityInviteRecord target, View view)
	{
		this.target = target;
		target.listView = Utils.findRequiredViewAsType(view, R.id.list, "field 'listView'", OverScrollListView.class);
		// The empty view uses the platform id android.R.id.empty rather than an app id, so the
		// layout must declare that id.
		target.emptyTV = Utils.findRequiredViewAsType(view, android.R.id.empty, "field 'emptyTV'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		// Clearing target first makes any later unbind call throw instead of nulling the fields
		// twice.
		ActivityInviteRecord target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		} else
		{
			this.target = null;
			target.listView = null;
			target.emptyTV = null;
			return;
		}
	}

	private ActivityInviteRecord target;
}
