/*
 * Row holder for the share grid that shows one Invite per cell.
 */
package com.velvafen.mobile.android.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.velvafen.mobile.android.R;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

@ItemViewId(2130903154)
public class ShareDialog$InviteViewHolder extends ModelAdapter.ViewHolder<ShareDialog$Invite> {
	@InjectView(R.id.invite_icon_iv)
	ImageView inviteIconIV;
	@InjectView(R.id.invite_tv)
	TextView inviteTV;

	public ShareDialog$InviteViewHolder() {
	}

	/**
	 * Called for each row with its Invite; the injected views must already be set, and then the
	 * label and icon are copied in.
	 */
	@Override
	public void update(ShareDialog$Invite invite, ModelAdapter<ShareDialog$Invite> adapter) {
		this.inviteTV.setText(invite.text);
		this.inviteIconIV.setImageResource(invite.resId);
	}
}
