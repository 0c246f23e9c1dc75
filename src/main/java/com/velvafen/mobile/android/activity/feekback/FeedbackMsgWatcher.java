package com.velvafen.mobile.android.activity.feekback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Split out of ActivityOrderFeedback_ViewBinding: the text, once changed, goes to ActivityOrderFeedback.afterTextChanged.
 */
class FeedbackMsgWatcher implements TextWatcher {
  final ActivityOrderFeedback_ViewBinding binding;
  final ActivityOrderFeedback target;

  FeedbackMsgWatcher(ActivityOrderFeedback_ViewBinding binding, ActivityOrderFeedback target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {}

  @Override
  public void afterTextChanged(Editable p0) {
    target.afterTextChanged(p0);
  }
}
