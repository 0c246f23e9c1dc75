/*
 * Binds the liveness fragment's view fields to views looked up by id inside a given source view,
 * and clears them again. The constructor fills each field, and unbind nulls the same fields and
 * drops the stored fragment, so each binding can be unbound once only.
 */
package com.velvafen.mobile.delivery.user.auth;

import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.user.auth.view.CircleProgressBar;
import com.velvafen.mobile.delivery.user.auth.view.FaceMask;

public class FragmentLiveness_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private FragmentLiveness target;

  /**
   * The source must hold every listed id with a view of the expected class, or the ButterKnife
   * lookup throws instead of leaving a field null.
   */
  public FragmentLiveness_ViewBinding(FragmentLiveness target, View source) {
    this.target = target;

    target.camerapreview = Utils.findRequiredViewAsType(source, R.id.liveness_layout_textureview, "field 'camerapreview'", TextureView.class);
    target.mFaceMask = Utils.findRequiredViewAsType(source, R.id.liveness_layout_facemask, "field 'mFaceMask'", FaceMask.class);
    target.headViewLinear = Utils.findRequiredViewAsType(source, R.id.liveness_layout_bottom_tips_head, "field 'headViewLinear'", LinearLayout.class);
    // Kept as a plain View, so no cast is checked.
    target.rootView = Utils.findRequiredView(source, R.id.liveness_layout_rootRel, "field 'rootView'");
    target.timeOutText = Utils.findRequiredViewAsType(source, R.id.detection_step_timeout_garden, "field 'timeOutText'", TextView.class);
    target.timeOutRel = Utils.findRequiredViewAsType(source, R.id.detection_step_timeoutRel, "field 'timeOutRel'", RelativeLayout.class);
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.detection_step_timeout_progressBar, "field 'mCircleProgressBar'", CircleProgressBar.class);
    target.promptText = Utils.findRequiredViewAsType(source, R.id.liveness_layout_promptText, "field 'promptText'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentLiveness target = this.target;
    // A second unbind throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling lets these views be garbage collected even while the fragment object itself lives
    // on.
    target.camerapreview = null;
    target.mFaceMask = null;
    target.headViewLinear = null;
    target.rootView = null;
    target.timeOutText = null;
    target.timeOutRel = null;
    target.mCircleProgressBar = null;
    target.promptText = null;
  }
}
