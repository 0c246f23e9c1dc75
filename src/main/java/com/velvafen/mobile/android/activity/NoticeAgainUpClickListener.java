package com.velvafen.mobile.android.activity;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityNoticeAgain_ViewBinding: a click goes to ActivityNoticeAgain.onClick.
 */
class NoticeAgainUpClickListener extends DebouncingOnClickListener {
  final ActivityNoticeAgain_ViewBinding binding;
  final ActivityNoticeAgain target;

  NoticeAgainUpClickListener(ActivityNoticeAgain_ViewBinding binding, ActivityNoticeAgain target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
