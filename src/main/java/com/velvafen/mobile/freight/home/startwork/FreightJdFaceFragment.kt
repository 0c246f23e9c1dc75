/*
 * Runs a face-liveness check before work starts. It shows an intro step that greets the
 * transporter by name and asks for camera permission. It then asks the presenter for a face token,
 * runs FaceInfo liveness with that token, and passes the captured image back to the presenter to
 * verify. The presenter calls back with success or failure, and each case adds a
 * LivenessResultFragment tagged "result"; step 2 marks the failure state. The presenter is created
 * in injectMethod and released in onDestroyView, so every presenter call here depends on
 * injectMethod having run first.
 */
package com.velvafen.mobile.freight.home.startwork

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.account.FaceToken
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.verify.FaceInfo
import com.velvafen.verify.pojo.FaceBeen
import com.pelbeza.commons.view.DDToast
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.RemoteConfig
import k.y.a.f.capture.subscribeThrottledClick
import app.core.click.ClickGuard
import app.face.verify.FaceVerifyCallback
import app.face.verify.FaceVerifyType
import app.fragment.nav.FragmentBackHandler
import app.common.permission.PermissionUtil
import androidx.fragment.app.Fragment
import java.util.LinkedList
import app.common.permission.WorkModeUtils
import face.verify.FaceActionView
import face.verify.FaceVerifyPresenter
import face.verify.FaceVerifyView
import face.verify.LivenessResultFragment
import face.verify.StepFragment
import app.common.toggle.PermissionSyncDialog

class FreightJdFaceFragment : StepFragment(), FaceVerifyView, FragmentBackHandler {
    /**
     * Assigned only in injectMethod; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: FaceVerifyPresenter

    override fun createLayoutId(): Int {
        return R.layout.fragment_freight_liveness
    }

    fun setupViews() { }

    /**
     * getStep is read after super.popStep, so the branch looks at the step that remains after
     * popping. Any other step goes back to the intro, which also removes the "live" and "result"
     * child fragments.
     */
    override fun popStep() {
        super.popStep()
        // step 2 is the verification failure step: retry directly
        if (getStep() != 2) {
            showInitStep()
        } else {
            requestCameraPermission()
        }
    }

    /**
     * Sends real-time event "30106" with a timestamp, the current work mode, the button text and
     * the step name. It is called from the success screen's action button.
     */
    fun logFaceAction(stepName: String, buttonDesc: String) {
        AppLogSender.setRealTimeLog(
            "30106",
            EventParams.factory.empty()
                .put("action_time", System.currentTimeMillis())
                .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                .put("button_desc", buttonDesc)
                .put("current_step", stepName)
                .params
        )
    }

    /**
     * Only an ActivityFreightTrack host receives the image URLs; any other host ignores them.
     */
    override fun showFaceInfo(bestImageUrl: String?, envImageUrl: String?, delta: String?) {
        (activity as? ActivityFreightTrack)?.run {
            onImageUrls(bestImageUrl, envImageUrl, delta)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // showInitStep calls requireView, so it can only run once the view exists, which is true
        // here.
        setupViews()
        showInitStep()
    }

    override fun injectMethod() {
        presenter = FaceVerifyPresenter().apply { this.attachView(this@FreightJdFaceFragment) }
    }

    override fun onDestroyView() {
        // The presenter is released before the view is torn down.
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen while the failure result is shown routes through popStep, so the
        // screen does not come back stuck on the failure page.
        if (getStep() == 2) {
            popStep()
        }
    }

    override fun showVerifySuccess(bundle: Bundle) {
        // The step is reset before the result is added, so a later onPause does not treat the
        // success screen as step 2.
        resetToFirstStep()
        val fragment = LivenessResultFragment.newInstance(bundle).apply {
            this@FreightJdFaceFragment.childFragmentManager.beginTransaction().add(R.id.fragment_root, this, "result").commit()
        }

        // This is a hard cast: a host activity that does not implement FaceActionView throws
        // ClassCastException here.
        val actionView = (activity as FaceActionView)
        fragment.setOnActionClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Double taps are dropped, so the nav refresh and the log run once per real tap.
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                actionView.refreshNav()
                logFaceAction("人脸识别", fragment.getActionText())
            }
        })
        // With a nav item titled "Pay", the label becomes str_next + "：" + "Pay"; with no nav item
        // it reads right_now_start_work.
        fragment.setActionText(if (actionView.getNavItem() == null) {
            getString(R.string.right_now_start_work)
        } else {
            getString(R.string.str_next) + "：" + actionView.getNavItem()!!.title
        })
    }

    override fun showVerifyFailure(bundle: Bundle) {
        // Marking step 2 is what lets onPause and popStep recognise the failure screen.
        setStep(2)
        val fragment = LivenessResultFragment.newInstance(bundle).apply {
            this@FreightJdFaceFragment.childFragmentManager.beginTransaction().add(R.id.fragment_root, this, "result").commit()
        }
        fragment.setOnActionClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                // A "resultFrom" of "verify_fail_no_retry" closes the activity; any other value
                // restarts from the camera permission request.
                if (TextUtils.equals(bundle.getString("resultFrom"), "verify_fail_no_retry")) {
                    activity?.finish()
                } else {
                    requestCameraPermission()
                }
            }
        })
    }

    fun showInitStep() {
        // This is called both on first display and when returning from a result. It re-binds the
        // begin button's click each time.
        resetToFirstStep()
        requireView().findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_start_content).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_face_tips).text = buildNameTip()

        val beginBtn = requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_begin_verify)
        // Clicks within 1000 ms of the last one are ignored. Each accepted click starts the
        // permission flow and logs event "30105".
        beginBtn.subscribeThrottledClick(1000) {
            requestCameraPermission()
            AppLogSender.setRealTimeLog(
                "30105",
                EventParams.factory.empty()
                    .put("action_time", System.currentTimeMillis())
                    .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                    .params
            )
        }

        val livenessFragment = childFragmentManager
                .findFragmentByTag("live")
        val resultFragment = childFragmentManager
                .findFragmentByTag("result")

        val transaction = childFragmentManager.beginTransaction()
        if (livenessFragment != null) {
            transaction.remove(livenessFragment)
        }
        if (resultFragment != null) {
            transaction.remove(resultFragment)
        }
        // Both stale child fragments are removed in one transaction. commit is asynchronous, so
        // they disappear after this method returns.
        transaction.commit()

    }

    private fun requestCameraPermission() {
        // The "key_refuse_camera_permission" key is handed to PermissionUtil together with the
        // dialog texts.
        PermissionUtil.requestPermission(activity, Manifest.permission.CAMERA,
                AppContextHolder.context.getString(com.velvafen.mobile.delivery.R.string.permission_camera_dialog_title),
                AppContextHolder.context.getString(com.velvafen.mobile.delivery.R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission", object : PermissionUtil.Companion.PermissionListener {
            override fun onGranted() {
                presenter.requestFaceToken()
            }

            // Denial does nothing, so the flow just stops on the current screen.
            override fun onDenied(dialog: PermissionSyncDialog?) {
            }
        }, true)
    }

    override fun showFaceToken(faceToken: FaceToken) {
        // Without an access token, liveness cannot start, so the method logs 1106178 with type 1
        // and code 0 and returns.
        if (TextUtils.isEmpty(faceToken.getAccessToken())) {
            faceToken.isManual()
            AppLogSender.sendLogNew(1106178, EventParams.factory.empty().put("type", 1).put("code", 0).params)
            return
        }
        // The timeout comes from remote config and falls back to 10 when the key is unset.
        var delta = RemoteConfig.configReader.getInt("a_dada_face_timeout", 10)
        FaceInfo.getInstance().start(activity, faceToken.getAccessToken(), FaceVerifyType.DEFAULT, delta, object : FaceVerifyCallback {
            override fun onResult(result: FaceBeen.FaceResult) {
                // Only code "0" moves on to image verification. Code "3" is ignored. Any other
                // code shows its message and logs 1106179 with the code, the combined message and
                // the token.
                when (result.code) {
                    "0" -> {
                        presenter.verifyImage(result.faceImgBase64)
                    }
                    "3" -> {
                        // code 3 needs no handling
                    }
                    else -> {
                        DDToast.showToast(result.msg)
                        AppLogSender.sendLogNew(1106179, EventParams.factory.empty()
                                .put("code", result.code)
                                .put("message", result.msg + result.dadaDes)
                                .put("accessToken", faceToken.getAccessToken()).params)
                    }
                }
            }
        })
    }

    /**
     * With no name, the plain text is returned without colour.
     */
    fun buildNameTip(): CharSequence {
        val name = Transporter.get().name
        val sb = StringBuilder(getString(R.string.verify_identity_name_tip, name))
        if (TextUtils.isEmpty(name)) {
            return sb
        }
        //编辑的是sb中的人名部分
        val sp = SpannableString(sb)
        //定义了测量人名部分的起始位置
        val start = 3
        // The span assumes the name starts at index 3 of the formatted tip: a two-character name
        // colours indices 3 to 4 (end 5 is exclusive).
        val end = start + name.length
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#2082F5")),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return sp
    }

    /**
     * Returning false means this fragment never consumes the back press.
     */
    override fun handleBack(linkedList: LinkedList<Fragment>): Boolean = false

    companion object {
        /**
         * The bundle becomes the fragment's arguments.
         */
        fun newInstance(bundle: Bundle): FreightJdFaceFragment {
            val fragment = FreightJdFaceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
