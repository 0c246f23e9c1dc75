/*
 * Assigns FragmentLandDeliveryTaskInProcess's list, its empty-state container and that container's
 * text and image views from a source view, and clears those fields on unbind. Each lookup is by id
 * and throws if the id is absent; the typed lookups also check the view's class. unbind works only
 * once: it clears target before the fields, so a repeat call throws.
 */
package com.velvafen.mobile.land.mytask.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.land.R;

public class FragmentLandDeliveryTaskInProcess_ViewBinding implements Unbinder {
  public FragmentLandDeliveryTaskInProcess target;

  public FragmentLandDeliveryTaskInProcess_ViewBinding(FragmentLandDeliveryTaskInProcess target, View source) {
    this.target = target;

    target.refreshableListView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'refreshableListView'", OverScrollListView.class);
    target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target has been set to null.
    FragmentLandDeliveryTaskInProcess target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshableListView = null;
    target.vEmpty = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
  }
}
