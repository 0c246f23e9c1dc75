/*
 * Shows the ID card details read by OCR so the user can check them, then submits them with the two
 * uploaded image urls. In onCreate, fillOcrInfo copies the OCRInfoBean from the "ocrInfo" extra
 * into the text fields, and keeps sex in a field because no view shows it. Submit asks for camera
 * permission and, once it is granted, hands the fields, sex and the url extras to the presenter.
 * When the presenter calls onVerified, a LocalPhotoOCRSuccessEvent is posted and the screen
 * closes; re-upload just closes it.
 */
package com.velvafen.mobile.delivery.user.jdauth

import android.Manifest
import android.os.Bundle
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.LocalPhotoOCRSuccessEvent
import com.velvafen.mobile.delivery.pojo.OCRInfoBean
import app.common.permission.PermissionUtil
import app.common.permission.PermissionUtil.Companion.PermissionListener
import app.common.toggle.PermissionSyncDialog
import app.ocr.presenter.InfoSubmitPresenter
import app.user.jdauth.view.SimpleView
import app.util3.AppContextHolder
import app.util3.EventParams
import k.y.a.f.capture.subscribeThrottledClick
import kotlinx.android.synthetic.main.activity_jdauth_idinfo_check.*
import org.greenrobot.eventbus.EventBus

class ActivityJDAuthIDInfoCheck : ImdadaActivity(), SimpleView {
    /**
     * Not assigned in this class, so it must be set from outside before the submit permission is
     * granted (the component call in onLayoutReady receives this activity); otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: InfoSubmitPresenter
    /**
     * Stays empty when no usable ocrInfo extra arrives, and is then submitted as an empty string.
     */
    private var sex: String = ""

    override fun getLayoutId() = R.layout.activity_jdauth_idinfo_check

    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openJdAuthIdInfoCheck(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.check_info_navi_title)
        setupButtons()
        fillOcrInfo()
    }

    private fun setupButtons() {
        id_info_submit_button.subscribeThrottledClick {
            AppLogSender.setRealTimeLog("1006188", null)
            // Submission happens only in onGranted; a denial leaves the screen as it is and sends
            // nothing.
            PermissionUtil.requestPermission(
                getActivity(),
                Manifest.permission.CAMERA,
                AppContextHolder.context.getString(R.string.permission_camera_dialog_title),
                AppContextHolder.context.getString(R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission",
                object : PermissionListener {
                    override fun onGranted() {
                        // Values are read from the views at the moment of submit, so whatever the
                        // fields hold then is sent; missing url extras become empty strings.
                        presenter.submitInfo(
                            EventParams.factory.empty()
                                .put("address", id_info_location_textview.text.toString())
                                .put("nation", id_info_nationality_textview.text.toString())
                                .put("validDate", id_info_validity_period_textview.text)
                                .put("issuedBy", id_info_issuing_authority_textview.text.toString())
                                .put("idCardNumber", id_info_nub_textview.text)
                                .put("idCardName", id_info_name_textview.text.toString())
                                .put("sex", sex)
                                .put("idCardBackUrl", intent.getStringExtra("idCardBackUrl") ?: "")
                                .put("idCardFrontUrl", intent.getStringExtra("idCardFrontUrl") ?: "")
                                .getParams()

                        )
                    }

                    override fun onDenied(dialog: PermissionSyncDialog?) {

                    }
                }, true)

        }
        id_info_reupload_button.subscribeThrottledClick {
            finish()
        }
    }


    private fun fillOcrInfo() {
        (intent.getSerializableExtra("ocrInfo") as? OCRInfoBean)?.run {
            id_info_name_textview.setText(this.idCardName)
            id_info_nationality_textview.setText(this.nation)
            id_info_location_textview.setText(this.address)
            id_info_nub_textview.text = this.idCardNumber
            id_info_issuing_authority_textview.setText(this.issuedBy)
            id_info_validity_period_textview.text = this.validDate
            this@ActivityJDAuthIDInfoCheck.sex = this.sex
        }
    }

    override fun onVerified() {
        // ActivityJDAuthLocalPhotoUpload has a subscriber that finishes on this event type, which
        // is how the upload screen behind this one can close as well.
        EventBus.getDefault().post(LocalPhotoOCRSuccessEvent())
        finish()
    }

}
