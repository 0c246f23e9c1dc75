/*
 * Binds the account change activity's OverScrollListView field by id and clears it on unbind. The
 * lookup throws, naming the field, if the layout lacks the id or the view has another type.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class ActivityAccountChange_ViewBinding implements Unbinder {
  private ActivityAccountChange target;

  @UiThread
  public ActivityAccountChange_ViewBinding(ActivityAccountChange target) {
    // Searches from the window's decor view, which contains the activity's whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAccountChange_ViewBinding(ActivityAccountChange target, View source) {
    this.target = target;

    target.accountChangeList = Utils.findRequiredViewAsType(source, R.id.account_change_list, "field 'accountChangeList'", OverScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAccountChange target = this.target;
    // unbind works only once: a second call throws instead of clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountChangeList = null;
  }
}
