/*
 * Binds the three text views of one invite-record row onto the holder's fields from the row view,
 * and clears them on unbind; the constructor must run first, and unbind may run only once per
 * binding.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityInviteRecord$InviteRankViewHolder_ViewBinding implements Unbinder {
  private ActivityInviteRecord.InviteRankViewHolder target;

  @UiThread
  public ActivityInviteRecord$InviteRankViewHolder_ViewBinding(
      ActivityInviteRecord.InviteRankViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from the source view or
    // the found view is not a TextView.
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTV'", TextView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTV'", TextView.class);
    target.inviteTimeTV = Utils.findRequiredViewAsType(source, R.id.invite_time_tv, "field 'inviteTimeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInviteRecord.InviteRankViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTV = null;
    target.nameTV = null;
    target.inviteTimeTV = null;
  }
}
