/*
 * Connects FragmentMyTaskRecommend's annotated fields to views: the constructor looks up each id
 * in the source view, checks its type and assigns it to the target, and unbind sets every field
 * back to null.
 */
package com.velvafen.mobile.timely.mytask.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.view.AcceptOrderStatusBarView;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.timely.R;

public class FragmentMyTaskRecommend_ViewBinding implements Unbinder {

  public FragmentMyTaskRecommend target;

  public FragmentMyTaskRecommend_ViewBinding(FragmentMyTaskRecommend target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has the wrong
    // type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'listView'", OverScrollListView.class);
    target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.llEmptyOperation = Utils.findRequiredViewAsType(source, R.id.ll_empty_operation, "field 'llEmptyOperation'", LinearLayout.class);
    target.tvAutoOrder = Utils.findRequiredViewAsType(source, R.id.tv_auto_order, "field 'tvAutoOrder'", TextView.class);
    target.acceptOrderStatusBarView = Utils.findRequiredViewAsType(source, R.id.acceptOrderStatusBarView, "field 'acceptOrderStatusBarView'", AcceptOrderStatusBarView.class);
    target.animalView = Utils.findRequiredViewAsType(source, R.id.animalView, "field 'animalView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragmentMyTaskRecommend target = this.target;
    // The target is dropped on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a later unbind finds it null.
    this.target = null;

    target.listView = null;
    target.vEmpty = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
    target.llEmptyOperation = null;
    target.tvAutoOrder = null;
    target.acceptOrderStatusBarView = null;
    target.animalView = null;
  }
}
