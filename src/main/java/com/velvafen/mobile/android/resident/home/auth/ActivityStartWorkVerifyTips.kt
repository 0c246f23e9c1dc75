/*
 * Explains the face check to the user and, once camera permission is granted, gets a liveness
 * license before opening the start-work flow. onCreate reads sourceFrom and binds the tip text and
 * the start button. The button asks for CAMERA, then startLiveness runs LivenessOnSubscribe inside
 * a Flowable that registers the license manager, requests a license with a token and emits the
 * manager. The subscriber checks the cached license: a positive result launches the flow with a
 * flow_type chosen from sourceFrom and closes the page, otherwise it logs an event and shows a
 * network toast.
 */
package com.velvafen.mobile.android.resident.home.auth

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer
import com.velvafen.mobile.android.permission.OnPermissionListener as CameraPermissionListener
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.user.auth.liveness.LivenessHelper
import com.velvafen.mobile.android.utils.WorkModeHelper
import com.megvii.licensemanager.ILicenseManager as a_2
import com.megvii.licensemanager.Manager as b
import com.megvii.livenessdetection.LivenessLicenseManager
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.pelbeza.commons.tools.HandlerUtils
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ext.click as setOnClick
import com.uber.autodispose.FlowableSubscribeProxy
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_start_work_verify_tips.*

/**
 * 人脸识别说明页面
 */
@Route(path = "/startwork/verify")
class ActivityStartWorkVerifyTips : ImdadaActivity() {

    // Read once in onCreate from the extras, and 0 if the extra is missing; other code can read it
    // but only this class can set it.
    var sourceFrom = 0
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_start_work_verify_tips
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sourceFrom = getIntentExtras().getInt("sourceFrom")
        getToolbar()?.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_toolbar_close))
        tv_face_tips.text = face_tips
        tv_begin_verify.setOnClick { onFeedbackSent() }
    }

    private val face_tips: CharSequence
        get() {
            val helper = Transporter.get()
            val userName = helper.name
            val content = StringBuilder()
            content.append("确保是")
                    .append(userName)
                    .append("本人操作")
            // An empty name returns the plain text 确保是本人操作 with no colour span.
            if (TextUtils.isEmpty(userName)) return content
            val color = Color.parseColor("#2082F5")
            val span = SpannableString(content)
            // Offset 3 is the length of the prefix 确保是. For example, a two-character name is
            // coloured over indexes 3 to 5, with 5 excluded.
            span.setSpan(ForegroundColorSpan(color), 3, 3 + userName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return span
        }

    private fun onFeedbackSent() {
        // Only the granted callback is overridden, so startLiveness runs only after the camera
        // permission is granted.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.CAMERA, object : CameraPermissionListener() {
            override fun onPermissionOk(permissionResult: Permission?) {
                startLiveness()
            }
        })
    }

    private fun startLiveness() {
        val token = LivenessHelper.getToken(HandlerUtils.getContext())
        val helper = b(HandlerUtils.getContext())
        val manager = LivenessLicenseManager(HandlerUtils.getContext())
        // The transformer gets mvpView and the wait_tip string, and the subscriber dismisses
        // mvpView's progress dialog itself. autoDisposable ties the subscription to mvpView.
        Flowable.create(LivenessOnSubscribe(helper, manager, token), BackpressureStrategy.BUFFER)
                .compose<Array<a_2>>(
                        ResponseTransformer.create(mvpView, true, 2, HandlerUtils.getContext().resources.getString(R.string.wait_tip), true))
                .`as`<FlowableSubscribeProxy<Array<a_2>>>(mvpView.autoDisposable())
                .subscribe(object : Consumer<Array<a_2>> {
                    override fun accept(arr: Array<a_2>) {
                        mvpView.progressDialog.dismiss()
                        // arr[0] is the LivenessLicenseManager emitted by LivenessOnSubscribe; a
                        // checkCachedLicense result above 0 is taken as a usable license.
                        if (arr[0].checkCachedLicense() > 0) {
                            val args = Bundle()
                            // With defaultFlowType at 1, sourceFrom 1 gives FLOW_TYPE_VERIFY (2);
                            // any other value, including a missing extra read as 0, gives 3.
                            args.putInt("flow_type", if (sourceFrom == getFlowType()) FLOW_TYPE_VERIFY else 3)
                            AppNavigator.startWorkFlow(args)
                            finish()
                        } else {
                            AppLogger.log(
                                    "30112", MapBuilder.create()
                                    .put("action_time", System.currentTimeMillis())
                                    .put("work_mode", WorkModeHelper.getWorkMode())
                                    .build<String, Any>()
                            )
                            ToastUtils.show("网络不好，请检查网络后再试")
                        }
                    }
                })
    }

    // Every close of this page, including the one after the flow is launched, uses the
    // slide_alpha_out_from_center exit animation with no enter animation.
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_alpha_out_from_center)
    }

    // The steps in subscribe run in a fixed order: the manager is registered before the network
    // license request that uses the token, and then a one-element array holding the manager is
    // emitted.
    private class LivenessOnSubscribe(private val helper: b, private val manager: LivenessLicenseManager, private val token: String) : FlowableOnSubscribe<Array<a_2>> {

        override fun subscribe(e: FlowableEmitter<Array<a_2>>) {
            helper.registerLicenseManager(manager)
            helper.takeLicenseFromNetwork(token)
            e.onNext(arrayOf<a_2>(manager))
        }
    }

    companion object {

        /**
         * getFlowType returns this value; it is 1 and is not reassigned in this class, so it sets
         * which sourceFrom value leads to FLOW_TYPE_VERIFY.
         */
        private var defaultFlowType = 1

        private const val FLOW_TYPE_VERIFY = 2

        fun getFlowType(): Int {
            return defaultFlowType
        }
    }
}
