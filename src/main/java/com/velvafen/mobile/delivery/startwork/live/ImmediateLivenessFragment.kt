/*
 * Runs a start-of-work face liveness check. The verify button asks for camera permission, and a
 * grant makes the injected presenter request a face token. onFaceToken then either reports a token
 * failure or starts face capture with a remotely configured timeout. A captured image goes back to
 * the presenter for verification. onLivenessResult asks the host activity, when it implements
 * NavPresenterView, to show the result fragment. presenterNew must be injected through
 * injectMethod before any of these paths run.
 */
package com.velvafen.mobile.delivery.startwork.live

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.account.FaceToken
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.verify.FaceInfo
import com.pelbeza.commons.view.DDToast
import app.common.permission.PermissionUtil as PermissionHelper2
import app.common.permission.PermissionUtil.Companion.PermissionListener
import app.common.permission.WorkModeUtils
import app.common.toggle.PermissionSyncDialog
import app.config.ConfigKeys
import app.fragment.liveness.FaceVerifyPresenter
import app.fragment.liveness.LivenessView
import app.fragment.nav.FragmentBackHandler
import app.fragment.nav.NavPresenterView
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import app.face.verify.FaceVerifyType
import app.base.fragment.BaseFragment
import k.y.a.f.capture.subscribeThrottledClick
import java.util.LinkedList

class ImmediateLivenessFragment : BaseFragment(), FragmentBackHandler, LivenessView {

    /**
     * Set by injectMethod; as a lateinit, reading it before injection throws.
     */
    lateinit var presenterNew: FaceVerifyPresenter

    override fun createLayoutId(): Int = R.layout.fragment_immediate_liveness

    override fun injectMethod() {
        DadaApplication.getInstance().getPresenterComponent().injectLiveness(this)
    }

    /**
     * initVerifyButton uses requireView, so it must run after the view exists, which is why it is
     * called here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? NavPresenterView)?.setCurrentTab(R.drawable.ic_close_black)
        initVerifyButton()
    }

    /**
     * Hides the activity's loading indicator and returns true for every back press, whatever the
     * stack holds.
     */
    override fun handleBack(fragmentStack: LinkedList<Fragment>): Boolean {
        (activity as? NavPresenterView)?.hideLoading()
        return true
    }

    fun initVerifyButton() {
        AppLogSender.sendLogNew(
            1106188, EventParams.factory.empty()
                .put("fromType", "delivery start work")
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("type", 0)
                .params
        )
        val mVerifyBtn = this.requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_begin_verify)
        // Only a granted permission leads to a token request; the denial callback is empty, so a
        // refusal leaves the screen as it is.
        mVerifyBtn.subscribeThrottledClick(1000) {
            val title = AppContextHolder.get().getString(R.string.permission_camera_dialog_title)
            val desc = AppContextHolder.get().getString(R.string.permission_camera_dialog_desc)
            PermissionHelper2.requestPermission(this.activity, Manifest.permission.CAMERA, title,
                desc, "key_refuse_camera_permission", object : PermissionListener {
                    override fun onGranted() {
                        presenterNew.requestFaceToken()
                    }

                    override fun onDenied(permissionSyncDialog: PermissionSyncDialog?) {
                    }
                }, true)
        }
    }

    override fun onFaceToken(ft: FaceToken) {
        // A null or empty access token means capture cannot start. Only a manual token sets the
        // "land_jd_token_error" flag and reports a result with isSuccess true and source "net".
        // Both kinds log event 1106178 with type 1.
        if (TextUtils.isEmpty(ft.accessToken)) {
            if (ft.isManual()) {
                SharedPrefs.getDefault().putBoolean("land_jd_token_error", true)
                onLivenessResult(true, "net", null, "")
            }
            AppLogSender.sendLogNew(
                1106178,
                EventParams.factory.empty().put("type", 1)
                    .put("code", 0).params
            )
        } else {
            // With the config switch on and no attached activity, capture is skipped after logging
            // type 99 and code 99.
            if (ConfigKeys.isImmediateLivenessFixed() && this.activity == null) {
                AppLogSender.sendLogNew(
                    1106178, EventParams.factory.empty()
                        .put("type", 99)
                        .put("code", 99).params
                )

                return
            }

            // Falls back to 10 when remote config supplies no value.
            val timeout = RemoteConfig.getInt("a_dada_face_timeout", 10)
            FaceInfo.getInstance().start(
                activity, ft.accessToken, FaceVerifyType.DEFAULT, timeout
            ) { result ->
                when (result.code) {
                    "0" -> {
                        presenterNew.verifyImage(result.faceImgBase64)
                        AppLogSender.sendLogNew(
                            1106189, EventParams.factory.empty()
                                .put("fromType", "delivery start work")
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .put("type", 0).put("accessToken", ft.accessToken).params
                        )
                    }
                    "3" -> {
                    }
                    else -> {
                        DDToast.show(result.msg)
                        AppLogSender.sendLogNew(
                            1106179, EventParams.factory.empty()
                                .put("code", result.code).put("message", "${result.msg}${result.dadaDes}")
                                .put("accessToken", ft.accessToken).params
                        )
                    }
                }

            }
        }
    }

    override fun onLivenessResult(
        isSuccess: Boolean,
        source: String,
        errorType: String?,
        errorMessage: String?
    ) {
        (activity as? NavPresenterView)?.showFragment(
            ImmediateLivenessResultFragment.newInstance(isSuccess, source, errorType, errorMessage)
        )
    }

    /**
     * Left empty, so a finish request keeps this fragment shown.
     */
    override fun finish() {
        //nothing
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
