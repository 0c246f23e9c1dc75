package com.velvafen.mobile.android.activity.checknetwork;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityFeedbackCheckResult_ViewBinding: a click goes to ActivityFeedbackCheckResult.abnormalSubmit.
 */
class SubmitClickListener extends DebouncingOnClickListener {
  final ActivityFeedbackCheckResult_ViewBinding binding;
  final ActivityFeedbackCheckResult target;

  SubmitClickListener(ActivityFeedbackCheckResult_ViewBinding binding, ActivityFeedbackCheckResult target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.abnormalSubmit();
  }
}
