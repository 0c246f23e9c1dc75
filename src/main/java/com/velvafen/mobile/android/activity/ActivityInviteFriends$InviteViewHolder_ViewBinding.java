/*
 * Wires one grid cell's views into an InviteViewHolder through ButterKnife: the constructor looks
 * up the text and icon views inside the given cell view and stores them on the holder, and unbind
 * clears them. The holder is kept in target so unbind can reach it; a second unbind finds it null
 * and throws.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityInviteFriends$InviteViewHolder_ViewBinding
	implements Unbinder
{

	@UiThread
	public ActivityInviteFriends$InviteViewHolder_ViewBinding(ActivityInviteFriends.InviteViewHolder target, View view)
	{
		this.target = target;
		target.inviteTV = Utils.findRequiredViewAsType(view, R.id.invite_tv, "field 'inviteTV'", TextView.class);
		target.inviteIconIV = Utils.findRequiredViewAsType(view, R.id.invite_icon_iv, "field 'inviteIconIV'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		ActivityInviteFriends.InviteViewHolder target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		} else
		{
			this.target = null;
			target.inviteTV = null;
			target.inviteIconIV = null;
			return;
		}
	}

	private ActivityInviteFriends.InviteViewHolder target;
}
