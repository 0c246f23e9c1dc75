package com.velvafen.mobile.android.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ShareDialog$InviteViewHolder$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read: the cell's text and icon.
 */
public class ShareDialog$InviteViewHolder_ViewBinding implements Unbinder {
    private ShareDialog$InviteViewHolder target;

    public ShareDialog$InviteViewHolder_ViewBinding(ShareDialog$InviteViewHolder target, View source) {
        this.target = target;
        target.inviteTV = Utils.findRequiredViewAsType(source, R.id.invite_tv, "field 'inviteTV'", TextView.class);
        target.inviteIconIV = Utils.findRequiredViewAsType(source, R.id.invite_icon_iv, "field 'inviteIconIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShareDialog$InviteViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.inviteTV = null;
        target.inviteIconIV = null;
    }
}
