/*
 * Fills the seven view fields of CertificationBarHelper from a source view by id, and nulls them
 * again on unbind. The helper's constructor relies on this, because it calls showDefaultState
 * right after binding and touches every field.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class CertificationBarHelper_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CertificationBarHelper target;

  @UiThread
  public CertificationBarHelper_ViewBinding(CertificationBarHelper target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the stated class.
    target.ivIdCardScan = Utils.findRequiredViewAsType(source, R.id.iv_idcard_scan, "field 'ivIdCardScan'", ImageView.class);
    target.tvIdCardScan = Utils.findRequiredViewAsType(source, R.id.tv_idcard_scan, "field 'tvIdCardScan'", TextView.class);
    // The connector lines need only background colors, so they are looked up as plain Views
    // without a cast.
    target.vIdCardScanRight = Utils.findRequiredView(source, R.id.v_idcard_scan_right, "field 'vIdCardScanRight'");
    target.ivFaceVerify = Utils.findRequiredViewAsType(source, R.id.iv_face_verify, "field 'ivFaceVerify'", ImageView.class);
    target.vFaceVerifyLeft = Utils.findRequiredView(source, R.id.v_face_verify_left, "field 'vFaceVerifyLeft'");
    target.vFaceVerifyRight = Utils.findRequiredView(source, R.id.v_face_verify_right, "field 'vFaceVerifyRight'");
    target.tvFaceVerify = Utils.findRequiredViewAsType(source, R.id.tv_face_verify, "field 'tvFaceVerify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationBarHelper target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIdCardScan = null;
    target.tvIdCardScan = null;
    target.vIdCardScanRight = null;
    target.ivFaceVerify = null;
    target.vFaceVerifyLeft = null;
    target.vFaceVerifyRight = null;
    target.tvFaceVerify = null;
  }
}
