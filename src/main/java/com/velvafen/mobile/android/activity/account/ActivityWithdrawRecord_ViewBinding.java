/*
 * Binds ActivityWithdrawRecord's list and empty view, attaches the item-click listener to the
 * list, and undoes all of it in unbind. Both fields must exist in the layout or binding fails at
 * once.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class ActivityWithdrawRecord_ViewBinding implements Unbinder {
  private ActivityWithdrawRecord target;

  private View view2131755684;

  @UiThread
  public ActivityWithdrawRecord_ViewBinding(ActivityWithdrawRecord target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityWithdrawRecord_ViewBinding(final ActivityWithdrawRecord target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.withdraw_record_list, "field 'withdrawList' and method 'clickRecordItem'");
    target.withdrawList = Utils.castView(view, R.id.withdraw_record_list, "field 'withdrawList'", OverScrollListView.class);
    // The list view is kept here because unbind must remove the listener from this same view after
    // the target's fields are cleared.
    view2131755684 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new ActivityWithdrawRecord_ViewBinding$1(this, target));
    target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityWithdrawRecord target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdrawList = null;
    target.emptyView = null;

    ((AdapterView<?>) view2131755684).setOnItemClickListener(null);
    view2131755684 = null;
  }
}
