/*
 * Binds the list, empty-state container, text and icon of FragmentLandDeliveryTaskInProcess by id,
 * and clears them on unbind. Each required lookup throws if the view is missing, and the typed
 * lookups also check the view's class.
 */
package com.velvafen.mobile.android.landdelivery.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class FragmentLandDeliveryTaskInProcess_ViewBinding implements Unbinder {
  private FragmentLandDeliveryTaskInProcess target;

  @UiThread
  public FragmentLandDeliveryTaskInProcess_ViewBinding(FragmentLandDeliveryTaskInProcess target,
      View source) {
    this.target = target;

    target.refreshableListView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'refreshableListView'", OverScrollListView.class);
    target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLandDeliveryTaskInProcess target = this.target;
    // target is copied to a local first so its fields can still be cleared after this.target is
    // set to null. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshableListView = null;
    target.vEmpty = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
  }
}
