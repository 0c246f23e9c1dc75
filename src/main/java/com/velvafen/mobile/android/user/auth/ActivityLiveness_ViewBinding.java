/*
 * Connects the views of the ActivityLiveness layout to its @BindView fields: the constructor looks
 * up each id under source and assigns the view to the matching field, and unbind sets every one
 * back to null so the activity no longer holds them.
 */
package com.velvafen.mobile.android.user.auth;

import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.user.auth.view.CircleProgressBar;
import com.velvafen.mobile.delivery.user.auth.view.FaceMask;

public class ActivityLiveness_ViewBinding implements Unbinder {
  private ActivityLiveness target;

  @UiThread
  public ActivityLiveness_ViewBinding(ActivityLiveness target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view has the id or the view is of another class, and
    // the quoted field name goes into that error message. lyCertificationStepBar is a plain View,
    // so findRequiredView needs no cast.
    target.camerapreview = Utils.findRequiredViewAsType(source, R.id.liveness_layout_textureview, "field 'camerapreview'", TextureView.class);
    target.mFaceMask = Utils.findRequiredViewAsType(source, R.id.liveness_layout_facemask, "field 'mFaceMask'", FaceMask.class);
    target.headViewLinear = Utils.findRequiredViewAsType(source, R.id.liveness_layout_bottom_tips_head, "field 'headViewLinear'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.liveness_layout_rootRel, "field 'rootView'", RelativeLayout.class);
    target.timeOutText = Utils.findRequiredViewAsType(source, R.id.detection_step_timeout_garden, "field 'timeOutText'", TextView.class);
    target.timeOutRel = Utils.findRequiredViewAsType(source, R.id.detection_step_timeoutRel, "field 'timeOutRel'", RelativeLayout.class);
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.detection_step_timeout_progressBar, "field 'mCircleProgressBar'", CircleProgressBar.class);
    target.promptText = Utils.findRequiredViewAsType(source, R.id.liveness_layout_promptText, "field 'promptText'", TextView.class);
    target.lyCertificationStepBar = Utils.findRequiredView(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLiveness target = this.target;
    // A second unbind throws, since the first one cleared target; clearing it before the fields
    // keeps a repeat call from touching them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
