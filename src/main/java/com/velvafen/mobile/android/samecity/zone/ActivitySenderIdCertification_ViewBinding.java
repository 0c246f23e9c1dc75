/*
 * Binds the certification activity's two input fields to their views and routes clicks on the
 * upload button to the activity. The constructor looks up each view by id and fails if one is
 * missing. unbind clears those references and the click listener so the views no longer point back
 * to the activity.
 */
package com.velvafen.mobile.android.samecity.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySenderIdCertification_ViewBinding implements Unbinder {
  private ActivitySenderIdCertification target;

  private View uploadButton;

  @UiThread
  public ActivitySenderIdCertification_ViewBinding(ActivitySenderIdCertification target,
      View source) {
    this.target = target;

    target.etIdName = Utils.findRequiredViewAsType(source, R.id.et_id_name, "field 'etIdName'", EditText.class);
    target.etIdNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'etIdNumber'", EditText.class);
    // The button is kept in a field so unbind can detach its listener later.
    uploadButton = Utils.findRequiredView(source, R.id.btn_id_upload, "method 'uploadIdInfo'");
    // The listener gets both this binding and the activity.
    uploadButton.setOnClickListener(new UploadClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySenderIdCertification target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIdName = null;
    target.etIdNumber = null;

    // Clearing the listener drops the button's link to the listener, which holds the activity.
    uploadButton.setOnClickListener(null);
    uploadButton = null;
  }
}
