/*
 * Binds two click targets of ActivityChooseRedeliverTime: the reason row calls onChooseReasons and
 * a second view calls onSureClick. Both views are held only so unbind can clear their listeners,
 * and unbind may run just once.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityChooseRedeliverTime_ViewBinding implements Unbinder {
  private ActivityChooseRedeliverTime target;

  private View viewChooseReason;

  private View viewSure;

  @UiThread
  public ActivityChooseRedeliverTime_ViewBinding(final ActivityChooseRedeliverTime target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_choose_reason, "method 'onChooseReasons'");
    viewChooseReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseReasons();
      }
    });
    // This view is located by a literal id rather than an R constant, so the lookup only succeeds
    // while that number is the id in the layout.
    view = Utils.findRequiredView(source, 2131755367, "method 'onSureClick'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityChooseRedeliverTime target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners drops the views' references to handlers that capture the activity.
    viewChooseReason.setOnClickListener(null);
    viewChooseReason = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
