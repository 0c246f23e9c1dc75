/*
 * Wires the fl_locate and fl_expand views to the activity's clickLocate and clickExpand through
 * debouncing click listeners, and keeps both views so unbind can detach the listeners and drop the
 * activity reference.
 */
package com.velvafen.mobile.android.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class BaseMapWithPagerActivity_ViewBinding implements Unbinder {
  private BaseMapWithPagerActivity target;

  private View viewLocate;

  private View viewExpand;

  @UiThread
  public BaseMapWithPagerActivity_ViewBinding(final BaseMapWithPagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so the layout must contain both
    // ids.
    view = Utils.findRequiredView(source, R.id.fl_locate, "method 'clickLocate'");
    viewLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLocate();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_expand, "method 'clickExpand'");
    viewExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpand();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMapWithPagerActivity target = this.target;
    // The target is nulled on the first unbind, so a second call fails here instead of touching
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewLocate.setOnClickListener(null);
    viewLocate = null;
    viewExpand.setOnClickListener(null);
    viewExpand = null;
  }
}
