/*
 * On construction, looks up each view of ActivityAgentCalling in the given root by id, checks its
 * type and stores it in the activity's fields, then wires the cancel layout's clicks to
 * onCallCancelBtnClick through a debouncing listener. unbind reverses this once: it nulls every
 * field, detaches the click listener and throws if called a second time.
 */
package com.velvafen.mobile.android.voip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAgentCalling_ViewBinding implements Unbinder {
  private ActivityAgentCalling target;

  private View callCancelBtnView;

  @UiThread
  public ActivityAgentCalling_ViewBinding(ActivityAgentCalling target) {
    // Uses the window's decor view as root, so it must run after the content view is set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAgentCalling_ViewBinding(final ActivityAgentCalling target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView throws with the given field description when the id is missing, so a
    // layout lacking any of these ids fails here rather than at first use.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.callName = Utils.findRequiredViewAsType(source, R.id.call_name, "field 'callName'", TextView.class);
    target.callTime = Utils.findRequiredViewAsType(source, R.id.call_time, "field 'callTime'", TextView.class);
    target.tvVioceStatus = Utils.findRequiredViewAsType(source, R.id.tv_vioce_status, "field 'tvVioceStatus'", TextView.class);
    target.vGreen = Utils.findRequiredView(source, R.id.v_green, "field 'vGreen'");
    target.vRed = Utils.findRequiredView(source, R.id.v_red, "field 'vRed'");
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.call_cancel_btn, "field 'callCancelBtn' and method 'onCallCancelBtnClick'");
    target.callCancelBtn = Utils.castView(view, R.id.call_cancel_btn, "field 'callCancelBtn'", LinearLayout.class);
    callCancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallCancelBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAgentCalling target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.callName = null;
    target.callTime = null;
    target.tvVioceStatus = null;
    target.vGreen = null;
    target.vRed = null;
    target.ivCall = null;
    target.callCancelBtn = null;

    callCancelBtnView.setOnClickListener(null);
    callCancelBtnView = null;
  }
}
