/*
 * Wires the three menu entries of FragmentMyTaskMore to onFinish, onCancel and onReturning through
 * debounced click listeners. No fields are bound; each view is held here only so unbind can detach
 * its listener.
 */
package com.velvafen.mobile.android.immediately.mytask.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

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
    // Each entry is a required lookup, so a layout without one of these ids fails when binding.
    view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
    viewOrderFinish = view;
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
    // Clearing target first makes a second unbind throw before it touches the already-null views.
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
