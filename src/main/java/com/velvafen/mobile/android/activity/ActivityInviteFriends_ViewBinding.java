/*
 * Connects the invite screen's grid and its two text views to the ActivityInviteFriends fields
 * through ButterKnife, and clears them again in unbind.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityInviteFriends_ViewBinding
	implements Unbinder
{

	@UiThread
	public ActivityInviteFriends_ViewBinding(ActivityInviteFriends target)
	{
		// With only the activity given, views are looked up from its window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ActivityInviteFriends_ViewBinding(ActivityInviteFriends target, View view)
	{
		this.target = target;
		// Each lookup throws if the id is absent from the view tree or the view found is of
		// another type.
		target.inviteGrid = Utils.findRequiredViewAsType(view, R.id.invite_grid, "field 'inviteGrid'", GridView.class);
		target.inviteCodeTV = Utils.findRequiredViewAsType(view, R.id.invite_code_tv, "field 'inviteCodeTV'", TextView.class);
		target.inviteDescTV = Utils.findRequiredViewAsType(view, R.id.invite_desc_tv, "field 'inviteDescTV'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		ActivityInviteFriends target = this.target;
		// A second unbind finds target null and throws.
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		} else
		{
			this.target = null;
			target.inviteGrid = null;
			target.inviteCodeTV = null;
			target.inviteDescTV = null;
			return;
		}
	}

	private ActivityInviteFriends target;
}
