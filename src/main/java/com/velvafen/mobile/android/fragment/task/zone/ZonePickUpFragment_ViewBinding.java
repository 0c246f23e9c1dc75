/*
 * Fills the four BindView fields of ZonePickUpFragment from the inflated source view. unbind
 * clears them and drops the target, so unbinding works only once.
 */
package com.velvafen.mobile.android.fragment.task.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class ZonePickUpFragment_ViewBinding implements Unbinder {
  private ZonePickUpFragment target;

  @UiThread
  public ZonePickUpFragment_ViewBinding(ZonePickUpFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here; the quoted string names the field in
    // that error.
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // Any View is accepted for vEmpty, so no type is checked.
    target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'listView'", OverScrollListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    ZonePickUpFragment target = this.target;
    // Reached on a repeated unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmpty = null;
    target.tvEmpty = null;
    target.vEmpty = null;
    target.listView = null;
  }
}
