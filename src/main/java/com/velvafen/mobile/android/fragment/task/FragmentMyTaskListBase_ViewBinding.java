/*
 * Binds the four view fields of FragmentMyTaskListBase from the layout by id, and the
 * required-view lookup fails when a view is missing. unbind clears those fields again. It nulls
 * the stored target first, so a second unbind throws IllegalStateException and never clears twice.
 */
package com.velvafen.mobile.android.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class FragmentMyTaskListBase_ViewBinding implements Unbinder {
  private FragmentMyTaskListBase target;

  @UiThread
  public FragmentMyTaskListBase_ViewBinding(FragmentMyTaskListBase target, View source) {
    this.target = target;

    target.refreshableListView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'refreshableListView'", OverScrollListView.class);
    target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local variable so the fields can still be cleared after this.target is set to
    // null.
    FragmentMyTaskListBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshableListView = null;
    target.vEmpty = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
  }
}
