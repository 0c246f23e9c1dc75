/*
 * Binds and unbinds ActivityNoticeService's two view fields. The constructor looks up
 * rv_notice_list as a RecyclerView and no_urges as a plain View within source and assigns them to
 * the target activity. unbind clears both fields and the stored target.
 */
package com.velvafen.mobile.android.home.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;

public class ActivityNoticeService_ViewBinding implements Unbinder {
  private ActivityNoticeService target;

  @UiThread
  public ActivityNoticeService_ViewBinding(ActivityNoticeService target, View source) {
    this.target = target;

    target.rvNoticeList = butterknife.a.b.a(source, R.id.rv_notice_list, "field 'rvNoticeList'", RecyclerView.class);
    target.noUrgesTip = butterknife.a.b.a(source, R.id.no_urges, "field 'noUrgesTip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNoticeService target = this.target;
    // Clearing target makes the binding single-use, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNoticeList = null;
    target.noUrgesTip = null;
  }
}
