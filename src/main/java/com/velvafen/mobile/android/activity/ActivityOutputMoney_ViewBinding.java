/*
 * Binds an ActivityOutputMoney to its layout: the constructor looks up the money text view and the
 * button and wires the button's click to inputMoney(), and unbind() undoes both. Bind on the UI
 * thread before using the views, and unbind at most once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOutputMoney_ViewBinding implements Unbinder {
  private ActivityOutputMoney target;

  /**
   * Button kept so unbind() can detach the click listener it attached.
   */
  private View view2131755428;

  @UiThread
  public ActivityOutputMoney_ViewBinding(ActivityOutputMoney target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityOutputMoney_ViewBinding(final ActivityOutputMoney target, View source) {
    this.target = target;

    View view;
    target.outputMoney = Utils.findRequiredViewAsType(source, R.id.outputMoney, "field 'outputMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.outputMoneyButton, "method 'inputMoney'");
    view2131755428 = view;
    // The debounced listener ignores rapid repeat taps, so inputMoney() is not run twice for one
    // double tap.
    view.setOnClickListener(new ActivityOutputMoney_ViewBinding$1(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOutputMoney target = this.target;
    // A second unbind() fails here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outputMoney = null;

    view2131755428.setOnClickListener(null);
    view2131755428 = null;
  }
}
