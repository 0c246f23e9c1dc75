/*
 * Finds each view that the helper declares with @BindView inside the given source view and stores
 * it in the helper's field, and clears those fields again on unbind. Every lookup is a required
 * one, so a missing id or a view of the wrong type fails during construction with a message naming
 * the field. unbind may run once, because a second call finds target already null and throws.
 */
package com.velvafen.mobile.delivery.user.auth.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class CertificationBarHelper_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CertificationBarHelper target;

  public CertificationBarHelper_ViewBinding(CertificationBarHelper target, View source) {
    this.target = target;

    // ImageView and TextView fields are type-checked; the plain View connectors only need to
    // exist.
    target.ivIdCardScan = Utils.findRequiredViewAsType(source, R.id.iv_idcard_scan, "field 'ivIdCardScan'", ImageView.class);
    target.tvIdCardScan = Utils.findRequiredViewAsType(source, R.id.tv_idcard_scan, "field 'tvIdCardScan'", TextView.class);
    target.vIdCardScanRight = Utils.findRequiredView(source, R.id.v_idcard_scan_right, "field 'vIdCardScanRight'");
    target.ivFaceVerify = Utils.findRequiredViewAsType(source, R.id.iv_face_verify, "field 'ivFaceVerify'", ImageView.class);
    target.vFaceVerifyLeft = Utils.findRequiredView(source, R.id.v_face_verify_left, "field 'vFaceVerifyLeft'");
    target.vFaceVerifyRight = Utils.findRequiredView(source, R.id.v_face_verify_right, "field 'vFaceVerifyRight'");
    target.tvFaceVerify = Utils.findRequiredViewAsType(source, R.id.tv_face_verify, "field 'tvFaceVerify'", TextView.class);
    target.tvIconCert = Utils.findRequiredViewAsType(source, R.id.tv_icon_cert, "field 'tvIconCert'", TextView.class);
  }

  @Override
  public void unbind() {
    CertificationBarHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.ivIdCardScan = null;
    target.tvIdCardScan = null;
    target.vIdCardScanRight = null;
    target.ivFaceVerify = null;
    target.vFaceVerifyLeft = null;
    target.vFaceVerifyRight = null;
    target.tvFaceVerify = null;
    target.tvIconCert = null;
  }
}
