/*
 * Binds tvTitle and routes taps on tv_abnormal_submit to abnormalSubmit through a debouncing
 * listener, so a rapid double tap does not submit twice. unbind clears both.
 */
package com.velvafen.mobile.android.home.checknetwork;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityFeedbackCheckResult_ViewBinding implements Unbinder {
  private ActivityFeedbackCheckResult target;

  private View viewAbnormalSubmit;

  @UiThread
  public ActivityFeedbackCheckResult_ViewBinding(final ActivityFeedbackCheckResult target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_abnormal_submit, "method 'abnormalSubmit'");
    viewAbnormalSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.abnormalSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFeedbackCheckResult target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    viewAbnormalSubmit.setOnClickListener(null);
    viewAbnormalSubmit = null;
  }
}
