package com.velvafen.mobile.android.activity.feekback;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityFeedback_ViewBinding: a click goes to ActivityFeedback.submitClick.
 */
class SubmitClickListener extends DebouncingOnClickListener {
  final ActivityFeedback_ViewBinding binding;
  final ActivityFeedback target;

  SubmitClickListener(ActivityFeedback_ViewBinding binding, ActivityFeedback target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.submitClick();
  }
}
