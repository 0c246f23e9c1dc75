package com.velvafen.mobile.android.activity.feekback;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityOrderFeedback_ViewBinding: a click goes to ActivityOrderFeedback.onBottomClicked.
 */
class BottomClickListener extends DebouncingOnClickListener {
  final ActivityOrderFeedback_ViewBinding binding;
  final ActivityOrderFeedback target;

  BottomClickListener(ActivityOrderFeedback_ViewBinding binding, ActivityOrderFeedback target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onBottomClicked();
  }
}
