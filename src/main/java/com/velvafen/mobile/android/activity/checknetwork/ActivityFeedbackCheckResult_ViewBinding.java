/*
 * Binds tv_title into ActivityFeedbackCheckResult and sends clicks on tv_abnormal_submit to
 * SubmitClickListener. unbind nulls the field and removes the listener.
 */
package com.velvafen.mobile.android.activity.checknetwork;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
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
    // The listener gets both this binding and the target activity.
    view.setOnClickListener(new SubmitClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFeedbackCheckResult target = this.target;
    // target is nulled on the first unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    viewAbnormalSubmit.setOnClickListener(null);
    viewAbnormalSubmit = null;
  }
}
