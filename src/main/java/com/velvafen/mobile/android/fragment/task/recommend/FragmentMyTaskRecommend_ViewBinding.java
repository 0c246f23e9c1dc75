/*
 * Binds the four view fields of FragmentMyTaskRecommend by id, and the required-view lookup fails
 * when a view is missing. unbind nulls them again. It nulls the stored target first, so a second
 * unbind throws IllegalStateException instead of clearing twice.
 */
package com.velvafen.mobile.android.fragment.task.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class FragmentMyTaskRecommend_ViewBinding implements Unbinder {
  private FragmentMyTaskRecommend target;

  @UiThread
  public FragmentMyTaskRecommend_ViewBinding(FragmentMyTaskRecommend target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'listView'", OverScrollListView.class);
    target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local variable so the fields can still be cleared after the stored target is
    // dropped.
    FragmentMyTaskRecommend target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.vEmpty = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
  }
}
