/*
 * Wires the close icon of ActivityBottomActionMore to its onClick handler and detaches it on
 * unbind. The view is kept only for that detachment; no activity fields are bound.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityBottomActionMore_ViewBinding implements Unbinder {
  private ActivityBottomActionMore target;

  private View viewClose;

  @UiThread
  public ActivityBottomActionMore_ViewBinding(final ActivityBottomActionMore target, View source) {
    this.target = target;

    View view;
    // Throws if iv_close is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityBottomActionMore target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
