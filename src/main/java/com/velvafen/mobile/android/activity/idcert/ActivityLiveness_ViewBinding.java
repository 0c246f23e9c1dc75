/*
 * Fills the liveness screen's view fields on the target activity from a source view tree, and
 * clears them again on unbind. Unlike the scan screen binding, it attaches no listeners and keeps
 * no view references of its own, so unbind only has to null the activity's fields. Each lookup is
 * required and typed. A missing id, or a view of the wrong class, therefore throws during
 * construction rather than surfacing later as a null field.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.faceUI.CircleProgressBar;
import com.velvafen.mobile.android.view.faceUI.FaceMask;

public class ActivityLiveness_ViewBinding implements Unbinder {
    private ActivityLiveness target;

    @UiThread
    public ActivityLiveness_ViewBinding(ActivityLiveness target, View source) {
        this.target = target;


        target.camerapreview = Utils.findRequiredViewAsType(source, R.id.liveness_layout_textureview, "field 'camerapreview'", TextureView.class);
        target.mFaceMask = Utils.findRequiredViewAsType(source, R.id.liveness_layout_facemask, "field 'mFaceMask'", FaceMask.class);
        target.headViewLinear = Utils.findRequiredViewAsType(source, R.id.liveness_layout_bottom_tips_head, "field 'headViewLinear'", LinearLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.liveness_layout_rootRel, "field 'rootView'", RelativeLayout.class);
        target.timeOutText = Utils.findRequiredViewAsType(source, R.id.detection_step_timeout_garden, "field 'timeOutText'", TextView.class);
        target.timeOutRel = Utils.findRequiredViewAsType(source, R.id.detection_step_timeoutRel, "field 'timeOutRel'", RelativeLayout.class);
        target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.detection_step_timeout_progressBar, "field 'mCircleProgressBar'", CircleProgressBar.class);
        target.promptText = Utils.findRequiredViewAsType(source, R.id.liveness_layout_promptText, "field 'promptText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLiveness target = this.target;
        // A second unbind throws here because the first call already set target to null, so each
        // binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these drops the activity's references into the view tree, so the views can be
        // released after the screen is gone.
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
