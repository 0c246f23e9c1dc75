/*
 * Fills the eight view fields of CertificationBarHelper from a root view when the helper's
 * constructor calls ButterKnife.bind(this, view), and clears them again on unbind. There are no
 * click bindings, so unbind only nulls fields. Each lookup throws if its id is absent or of the
 * wrong type, naming the field in the message, so the step bar layout must contain every id listed
 * here.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;

public class CertificationBarHelper_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared on the first unbind; null means the bindings are already
     * gone.
     */
    private CertificationBarHelper target;

    @UiThread
    public CertificationBarHelper_ViewBinding(CertificationBarHelper target, View source) {
        this.target = target;

        target.ivIdCardScan = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_idcard_scan, "field " +
                "'ivIdCardScan'", ImageView.class);
        target.tvIdCardScan = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_idcard_scan, "field " +
                "'tvIdCardScan'", TextView.class);
        // The connector lines stay plain Views because the helper only changes their background
        // colour.
        target.vIdCardScanRight = butterknife.internal.Utils.findRequiredView(source, R.id.v_idcard_scan_right, "field" +
                " 'vIdCardScanRight'");
        target.ivFaceVerify = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_face_verify, "field " +
                "'ivFaceVerify'", ImageView.class);
        target.vFaceVerifyLeft = butterknife.internal.Utils.findRequiredView(source, R.id.v_face_verify_left, "field " +
                "'vFaceVerifyLeft'");
        target.vFaceVerifyRight = butterknife.internal.Utils.findRequiredView(source, R.id.v_face_verify_right, "field " +
                "'vFaceVerifyRight'");
        target.tvFaceVerify = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_face_verify, "field " +
                "'tvFaceVerify'", TextView.class);
        target.tvIconCert = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_icon_cert, "field 'tvIconCert'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificationBarHelper target = this.target;
        // Rejects a second unbind before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
