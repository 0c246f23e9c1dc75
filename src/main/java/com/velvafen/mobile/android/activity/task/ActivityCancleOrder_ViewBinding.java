/*
 * Butter Knife view binding for ActivityCancleOrder: it looks up the reason container and radio
 * group under a root view and stores them in the activity's fields. It also sends clicks on the
 * submit view to onCancleReasonSubClick through a debouncing listener. unbind clears all of this
 * and may run only once.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCancleOrder_ViewBinding implements Unbinder {
  private ActivityCancleOrder target;

  /**
   * Kept only here, not on the activity, so that unbind can detach the click listener later.
   */
  private View tvCancleReasonSub;

  @UiThread
  public ActivityCancleOrder_ViewBinding(ActivityCancleOrder target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCancleOrder_ViewBinding(final ActivityCancleOrder target, View source) {
    this.target = target;

    target.llayReasonContainer = Utils.findRequiredViewAsType(source, R.id.llay_txt_container, "field 'llayReasonContainer'", LinearLayout.class);
    target.rbContainer = Utils.findRequiredViewAsType(source, R.id.rg_container, "field 'rbContainer'", RadioGroup.class);
    tvCancleReasonSub = Utils.findRequiredView(source, R.id.tv_cancle_reason_sub, "method 'onCancleReasonSubClick'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls
    // onCancleReasonSubClick once rather than once per tap.
    tvCancleReasonSub.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancleReasonSubClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCancleOrder target = this.target;
    // The null check makes a second unbind fail loudly instead of silently clearing fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llayReasonContainer = null;
    target.rbContainer = null;

    tvCancleReasonSub.setOnClickListener(null);
    tvCancleReasonSub = null;
  }
}
