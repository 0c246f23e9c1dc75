/*
 * Fills a share-grid row holder with its text and icon views, found by id in the row's view; reset
 * nulls both so the holder drops its view references.
 */
package com.velvafen.mobile.android.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife$Finder;

public class ShareDialog$InviteViewHolder$$ViewInjector {
  public static void inject(ButterKnife$Finder finder, com.velvafen.mobile.android.dialog.ShareDialog$InviteViewHolder target, Object source) {
    target.inviteTV = (TextView) finder.findRequiredView(source, 2131296669, "field 'inviteTV'");
    target.inviteIconIV = (ImageView) finder.findRequiredView(source, 2131296668, "field 'inviteIconIV'");
  }

  public static void reset(com.velvafen.mobile.android.dialog.ShareDialog$InviteViewHolder target) {
    target.inviteTV = null;
    target.inviteIconIV = null;
  }
}
