/*
 * Wires ShareDialog's views by id: the grid is stored in inviteGrid and its item clicks go to
 * clickItem, while clicks on a second view go to clickInviteFL. findRequiredView fails when a view
 * is absent, so the dialog's content must be set before inject runs.
 */
package com.velvafen.mobile.android.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife$Finder;

public class ShareDialog$$ViewInjector {
  public static void inject(ButterKnife$Finder finder, final com.velvafen.mobile.android.dialog.ShareDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296412, "field 'inviteGrid' and method 'clickItem'");
    target.inviteGrid = (GridView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.clickItem(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, 2131296592, "method 'clickInviteFL'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickInviteFL();
        }
      });
  }

  /**
   * Only the field is cleared; the listeners stay attached to the views.
   */
  public static void reset(com.velvafen.mobile.android.dialog.ShareDialog target) {
    target.inviteGrid = null;
  }
}
