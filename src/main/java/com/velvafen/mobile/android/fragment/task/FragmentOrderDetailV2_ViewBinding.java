/*
 * Binds FragmentOrderDetailV2's container and containerSv fields to views looked up by id in the
 * source view, and fails if either is missing or has the wrong type. unbind clears both references
 * again.
 */
package com.velvafen.mobile.android.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class FragmentOrderDetailV2_ViewBinding implements Unbinder {
  private FragmentOrderDetailV2 target;

  @UiThread
  public FragmentOrderDetailV2_ViewBinding(FragmentOrderDetailV2 target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.order_detail_container, "field 'container'", LinearLayout.class);
    target.containerSv = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'containerSv'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOrderDetailV2 target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.containerSv = null;
  }
}
