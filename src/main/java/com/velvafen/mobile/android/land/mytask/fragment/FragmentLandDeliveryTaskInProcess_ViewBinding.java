/*
 * Binds the views of FragmentLandDeliveryTaskInProcess from its inflated layout: the constructor
 * looks up four views by id and stores them in the fragment's fields, failing if any is missing or
 * has the wrong type. unbind clears those fields again and drops the reference to the fragment.
 */
package com.velvafen.mobile.android.land.mytask.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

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
    // A second call to unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshableListView = null;
    target.vEmpty = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
  }
}
