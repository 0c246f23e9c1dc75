/*
 * Connects the liveness screen's layout views to fields of an ActivityLiveness and later releases
 * them. The constructor fills each field by looking up a resource id in the source view, and
 * unbind sets those fields back to null and drops the activity, so each binding can be cleared
 * only once.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.CircleProgressBar;
import com.velvafen.mobile.delivery.user.auth.view.FaceMask;

public class ActivityLiveness_ViewBinding implements Unbinder {
  /**
   * Refers to the activity only until unbind runs; a null value means the bindings were already
   * cleared.
   */
  private ActivityLiveness target;

  @UiThread
  public ActivityLiveness_ViewBinding(ActivityLiveness target, View source) {
    this.target = target;

    // Each lookup passes the layout id, the quoted field name and the expected view class.
    target.camerapreview = butterknife.a.b.a(source, R.id.liveness_layout_textureview, "field 'camerapreview'", TextureView.class);
    target.mFaceMask = butterknife.a.b.a(source, R.id.liveness_layout_facemask, "field 'mFaceMask'", FaceMask.class);
    target.headViewLinear = butterknife.a.b.a(source, R.id.liveness_layout_bottom_tips_head, "field 'headViewLinear'", LinearLayout.class);
    target.rootView = butterknife.a.b.a(source, R.id.liveness_layout_rootRel, "field 'rootView'", RelativeLayout.class);
    target.timeOutText = butterknife.a.b.a(source, R.id.detection_step_timeout_garden, "field 'timeOutText'", TextView.class);
    target.timeOutRel = butterknife.a.b.a(source, R.id.detection_step_timeoutRel, "field 'timeOutRel'", RelativeLayout.class);
    target.mCircleProgressBar = butterknife.a.b.a(source, R.id.detection_step_timeout_progressBar, "field 'mCircleProgressBar'", CircleProgressBar.class);
    target.promptText = butterknife.a.b.a(source, R.id.liveness_layout_promptText, "field 'promptText'", TextView.class);
    // Unlike the lookups above, this one passes no expected class.
    target.lyCertificationStepBar = butterknife.a.b.a(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLiveness target = this.target;
    // A second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields match the ones the constructor assigned, so no bound view stays referenced
    // after unbind.
    target.camerapreview = null;
    target.mFaceMask = null;
    target.headViewLinear = null;
    target.rootView = null;
    target.timeOutText = null;
    target.timeOutRel = null;
    target.mCircleProgressBar = null;
    target.promptText = null;
    target.lyCertificationStepBar = null;
  }
}
