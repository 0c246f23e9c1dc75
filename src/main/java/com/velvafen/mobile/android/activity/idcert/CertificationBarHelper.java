/*
 * Shows progress on a two-step bar, ID card scan then face verification, by swapping a step icon
 * and recoloring its label and connector lines. The constructor binds the views, keeps the
 * Resources of the root view's context, and puts both steps in their pending look. After that,
 * callers can mark the scan step as passed or reset the whole bar with showDefaultState.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class CertificationBarHelper {

    @BindView(R.id.iv_idcard_scan)
    ImageView ivIdCardScan;
    @BindView(R.id.tv_idcard_scan)
    TextView tvIdCardScan;
    @BindView(R.id.v_idcard_scan_right)
    View vIdCardScanRight;
    @BindView(R.id.iv_face_verify)
    ImageView ivFaceVerify;
    @BindView(R.id.v_face_verify_left)
    View vFaceVerifyLeft;
    @BindView(R.id.v_face_verify_right)
    View vFaceVerifyRight;
    @BindView(R.id.tv_face_verify)
    TextView tvFaceVerify;

    /**
     * Comes from the root view's context and is used for every color lookup below.
     */
    private Resources resources;

    public CertificationBarHelper(View rootView) {
        // Must run before showDefaultState, which dereferences the bound fields.
        ButterKnife.bind(this, rootView);
        resources = rootView.getContext().getResources();

        showDefaultState();
    }

    /**
     * Public so callers can return the bar to its initial look after showIdCardScanPassed.
     */
    public void showDefaultState() {
        showIdCardScanPending();
        showFaceVerifyPending();
    }

    /**
     * Sets the passed icon and gives both the right connector and the label the bg_light color.
     */
    public void showIdCardScanPassed() {
        ivIdCardScan.setImageResource(R.drawable.icon_pass_idcard_scan);
        vIdCardScanRight.setBackgroundColor(resources.getColor(R.color.bg_light));
        tvIdCardScan.setTextColor(resources.getColor(R.color.bg_light));
    }

    private void showIdCardScanPending() {
        ivIdCardScan.setImageResource(R.drawable.icon_idcard_scan);
        vIdCardScanRight.setBackgroundColor(resources.getColor(R.color.bg_dark));
        tvIdCardScan.setTextColor(resources.getColor(R.color.text_gray));
    }

    /**
     * Both connectors of the face step go dark, because it sits between the scan step and a later
     * segment.
     */
    private void showFaceVerifyPending() {
        ivFaceVerify.setImageResource(R.drawable.icon_idcard_scan);
        vFaceVerifyLeft.setBackgroundColor(resources.getColor(R.color.bg_dark));
        vFaceVerifyRight.setBackgroundColor(resources.getColor(R.color.bg_dark));
        tvFaceVerify.setTextColor(resources.getColor(R.color.text_gray));
    }

}
