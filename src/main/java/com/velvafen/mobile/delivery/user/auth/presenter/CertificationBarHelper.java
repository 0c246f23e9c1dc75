/*
 * Drives a three-step certification progress bar bound from an inflated layout. Step one has an
 * icon, a label and a right-hand connector, step two (face) has an icon, a label and connectors on
 * both sides, and step three is a label only. Construction binds the views and puts the first two
 * steps in their gray, dark-connector state. The show methods then recolor step one to the light
 * look with a passed icon and a label. resetViews and refresh restore colors and icons only, so
 * any label text set by setup or a show method stays.
 */
package com.velvafen.mobile.delivery.user.auth.presenter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.delivery.R;

public class CertificationBarHelper {

    /**
     * Each bound field is filled by ButterKnife.bind in the constructor, and binding throws if a
     * listed id is missing from the layout.
     */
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

    @BindView(R.id.tv_icon_cert)
    TextView tvIconCert;

    /**
     * Looked up once from the bound view's context, so later color lookups need no view.
     */
    private Resources resources;

    public CertificationBarHelper(View view) {
        // Binding must come first, because resetViews reads the bound fields.
        ButterKnife.bind(this, view);
        resources = view.getContext().getResources();
        resetViews();
    }

    public void resetViews() {
        resetIdCardScan();
        resetFaceVerify();
    }

    /** Labels the steps of the start-work flow: work-clothes selfie, face check, clock in. */
    public void setup() {
        tvIdCardScan.setText("1. 工服自拍");
        tvIconCert.setText("3. 完成打卡");
    }

    public void refresh() {
        resetViews();
    }

    /**
     * Marks step one as done: passed icon, light connector and light label, and the label switches
     * to the document-scan text.
     */
    public void showIdCardScanPassed() {
        ivIdCardScan.setImageResource(R.drawable.icon_pass_idcard_scan);
        vIdCardScanRight.setBackgroundColor(resources.getColor(R.color.bg_light));
        tvIdCardScan.setTextColor(resources.getColor(R.color.bg_light));
        tvIdCardScan.setText("1. 扫描证件");
    }

    private void resetIdCardScan() {
        ivIdCardScan.setImageResource(R.drawable.icon_idcard_scan);
        vIdCardScanRight.setBackgroundColor(resources.getColor(R.color.bg_dark));
        tvIdCardScan.setTextColor(resources.getColor(R.color.text_gray));
    }

    private void resetFaceVerify() {
        ivFaceVerify.setImageResource(R.drawable.icon_idcard_scan);
        vFaceVerifyLeft.setBackgroundColor(resources.getColor(R.color.bg_dark));
        vFaceVerifyRight.setBackgroundColor(resources.getColor(R.color.bg_dark));
        tvFaceVerify.setTextColor(resources.getColor(R.color.text_gray));
    }

    /**
     * Uses the same light coloring as showIdCardScanPassed but a different icon, and restores both
     * the step-one and step-three labels exactly as setup does.
     */
    public void showWorkClothesPass() {
        ivIdCardScan.setImageResource(R.drawable.work_clothes_pass);
        vIdCardScanRight.setBackgroundColor(resources.getColor(R.color.bg_light));
        tvIdCardScan.setTextColor(resources.getColor(R.color.bg_light));
        tvIdCardScan.setText("1. 工服自拍");
        tvIconCert.setText("3. 完成打卡");
    }
}
