package com.velvafen.mobile.android.activity.feekback;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Split out of ActivityFeedback_ViewBinding: a checked change goes to ActivityFeedback.onCheckedChange.
 */
class QuestionCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final ActivityFeedback_ViewBinding binding;
  final ActivityFeedback target;

  QuestionCheckedChangeListener(ActivityFeedback_ViewBinding binding, ActivityFeedback target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void onCheckedChanged(CompoundButton p0, boolean p1) {
    target.onCheckedChange((RadioButton) p0, p1);
  }
}
