/*
 * Wires the three click handlers of FragmentMyTaskMore. Each required view is found by id, kept in
 * a field, and given a DebouncingOnClickListener that calls onFinish, onCancel or onReturning.
 * unbind throws if the bindings are already cleared. Otherwise it drops the target and removes
 * each listener before nulling its field, so the views no longer hold the fragment.
 */
package com.velvafen.mobile.android.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class FragmentMyTaskMore_ViewBinding implements Unbinder {
  private FragmentMyTaskMore target;

  private View viewOrderFinish;

  private View viewOrderCancel;

  private View viewOrderReturning;

  @UiThread
  public FragmentMyTaskMore_ViewBinding(final FragmentMyTaskMore target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
    viewOrderFinish = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another one, so a
    // quick double tap starts the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_cancel, "method 'onCancel'");
    viewOrderCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_order_returning, "method 'onReturning'");
    viewOrderReturning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReturning();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the field is nulled because the view itself may outlive this
    // binding.
    viewOrderFinish.setOnClickListener(null);
    viewOrderFinish = null;
    viewOrderCancel.setOnClickListener(null);
    viewOrderCancel = null;
    viewOrderReturning.setOnClickListener(null);
    viewOrderReturning = null;
  }
}
