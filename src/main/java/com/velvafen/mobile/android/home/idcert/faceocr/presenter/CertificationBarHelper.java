/*
 * Drives the three-step certification progress bar, where each step is an icon, a label and
 * connector lines that show grey while pending and light once reached. The constructor binds the
 * bar's child views from the passed root, caches its Resources and puts every step into the
 * pending look; callers then light steps as the flow advances. showWorkClothesStep reuses the
 * first step's views with different labels.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.presenter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

/**
 * 身份认证步骤指示条的封装
 */

public class CertificationBarHelper {
    @BindView(R.id.iv_idcard_scan) ImageView ivIdCardScan;
    @BindView(R.id.tv_idcard_scan) TextView tvIdCardScan;
    @BindView(R.id.v_idcard_scan_right) View vIdCardScanRight;
    @BindView(R.id.iv_face_verify) ImageView ivFaceVerify;
    @BindView(R.id.v_face_verify_left) View vFaceVerifyLeft;
    @BindView(R.id.v_face_verify_right) View vFaceVerifyRight;
    @BindView(R.id.tv_face_verify) TextView tvFaceVerify;
    @BindView(R.id.tv_icon_cert) TextView tvIconCert;

	/**
	 * Cached from the bar's context in the constructor, and every colour lookup goes through it.
	 */
	private Resources resources;

    public CertificationBarHelper(View view) {
        // Binding must come before resetStates because that touches the bound views; a missing
        // child id makes this call throw.
        ButterKnife.bind(this, view);
        resources = view.getContext().getResources();
        resetStates();
    }

    /**
     * Restores only icons and colours, so label text set by showIdCardScanStep or
     * showWorkClothesStep stays as it is.
     */
    public void resetStates() {
        resetIdCardScan();
        resetFaceVerify();
    }

    public void showIdCardScanStep() {
        // Marks step one as passed and lights its right-hand connector, the line that leads to the
        // next step.
        ivIdCardScan.setImageResource(R.drawable.icon_pass_idcard_scan);
        vIdCardScanRight.setBackgroundColor(resources.getColor(R.color.bg_light));
        tvIdCardScan.setTextColor(resources.getColor(R.color.bg_light));
        tvIdCardScan.setText("1. 扫描证件");
    }

    public void showFaceVerifyStep() {
        ivFaceVerify.setImageResource(R.drawable.icon_face_verify);
        vFaceVerifyLeft.setBackgroundColor(resources.getColor(R.color.bg_light));
        vFaceVerifyRight.setBackgroundColor(resources.getColor(R.color.bg_light));
        tvFaceVerify.setTextColor(resources.getColor(R.color.bg_light));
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


	public void showWorkClothesStep() {
		// Also changes the third label, which resetStates never restores.
		ivIdCardScan.setImageResource(R.drawable.work_clothes_pass);
		vIdCardScanRight.setBackgroundColor(resources.getColor(R.color.bg_light));
		tvIdCardScan.setTextColor(resources.getColor(R.color.bg_light));
		tvIdCardScan.setText("1. 工服自拍");
		tvIconCert.setText("3. 完成打卡");
	}
}
