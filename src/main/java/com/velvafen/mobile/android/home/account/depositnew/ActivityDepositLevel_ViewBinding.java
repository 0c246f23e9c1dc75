/*
 * Binds the level list to ActivityDepositLevel.listView and forwards every item click, with all
 * four arguments unchanged, to its onItemClick. The list view is kept so unbind can remove the
 * item listener. unbind is single-use and throws IllegalStateException on a second call.
 */
package com.velvafen.mobile.android.home.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositLevel_ViewBinding implements Unbinder {

  private ActivityDepositLevel target;

  private View viewRights;

  @UiThread
  public ActivityDepositLevel_ViewBinding(ActivityDepositLevel target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_rights, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.lv_rights, "field 'listView'", ListView.class);
    viewRights = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDepositLevel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

    target.listView = null;

    ((AdapterView<?>) viewRights).setOnItemClickListener(null);
    viewRights = null;
  }
}
