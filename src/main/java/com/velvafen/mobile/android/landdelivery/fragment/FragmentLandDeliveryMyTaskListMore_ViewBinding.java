/*
 * Connects the three menu views of FragmentLandDeliveryMyTaskListMore to its click methods and
 * undoes that on unbind. The constructor finds each view by id, keeps it in a field and sets a
 * debouncing listener that calls the matching target method. unbind removes the listeners and
 * clears the fields, so the views no longer reference the fragment.
 */
package com.velvafen.mobile.android.landdelivery.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class FragmentLandDeliveryMyTaskListMore_ViewBinding implements Unbinder {
  private FragmentLandDeliveryMyTaskListMore target;

  private View viewOrderFinish;

  private View viewOrderCancel;

  private View viewOrderReturning;

  @UiThread
  public FragmentLandDeliveryMyTaskListMore_ViewBinding(
      final FragmentLandDeliveryMyTaskListMore target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
    viewOrderFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_cancel, "method 'onCancel'");
    viewOrderCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_order_returning, "method 'onReturning'");
    viewOrderReturning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturning();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is set to null on the first unbind, so a second call throws before any listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOrderFinish.setOnClickListener(null);
    viewOrderFinish = null;
    viewOrderCancel.setOnClickListener(null);
    viewOrderCancel = null;
    viewOrderReturning.setOnClickListener(null);
    viewOrderReturning = null;
  }
}
