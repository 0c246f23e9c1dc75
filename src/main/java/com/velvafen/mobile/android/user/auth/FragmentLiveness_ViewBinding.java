/*
 * Binds the target's layout views to its fields. The constructor, run on the UI thread, looks up
 * each id in the source view and stores the result on the target; unbind clears every field again.
 * Calls must pair: bind once after the layout exists and unbind once, because a second unbind
 * throws.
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

public class FragmentLiveness_ViewBinding implements Unbinder {
  private FragmentLiveness target;

  @UiThread
  public FragmentLiveness_ViewBinding(FragmentLiveness target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has a different
    // type; the quoted text names the field in that message.
    target.camerapreview = Utils.findRequiredViewAsType(source, R.id.liveness_layout_textureview, "field 'camerapreview'", TextureView.class);
    target.mFaceMask = Utils.findRequiredViewAsType(source, R.id.liveness_layout_facemask, "field 'mFaceMask'", FaceMask.class);
    target.headViewLinear = Utils.findRequiredViewAsType(source, R.id.liveness_layout_bottom_tips_head, "field 'headViewLinear'", LinearLayout.class);
    // rootView is kept as a plain View, so no type check is made.
    target.rootView = Utils.findRequiredView(source, R.id.liveness_layout_rootRel, "field 'rootView'");
    target.timeOutText = Utils.findRequiredViewAsType(source, R.id.detection_step_timeout_garden, "field 'timeOutText'", TextView.class);
    target.timeOutRel = Utils.findRequiredViewAsType(source, R.id.detection_step_timeoutRel, "field 'timeOutRel'", RelativeLayout.class);
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.detection_step_timeout_progressBar, "field 'mCircleProgressBar'", CircleProgressBar.class);
    target.promptText = Utils.findRequiredViewAsType(source, R.id.liveness_layout_promptText, "field 'promptText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLiveness target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    // Nulling each field drops the target's references to these views once unbound.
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
