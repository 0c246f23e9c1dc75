/*
 * Prepares and starts the face check before work begins. It shows a tip line with the stored
 * user's name highlighted, and its button asks for camera permission. Once permission is granted,
 * it runs the license request from FaceVerifyOnSubscribe inside a Flowable with a progress
 * indicator, tied to the page lifecycle. A positive result restarts the flow with flow_type 2 and
 * closes the page; otherwise a toast asks the user to check the network. finish is overridden so
 * that every close uses the same exit animation.
 */
package com.velvafen.mobile.android.immediately.auth

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.FlowNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.home.debug.adapter.PermissionCallback
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.user.auth.FaceVerifyUtil
import com.megvii.a.a_2
import com.megvii.a.b
import com.megvii.livenessdetection.LivenessLicenseManager
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.pelbeza.commons.tools.ToastUtil
import com.pelbeza.commons.tools.PelbezaApplication
import com.pelbeza.commons.tools.extension.onSingleClick
import com.uber.autodispose.FlowableSubscribeProxy
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Consumer

@Route(path = "/startwork/verify")
class ActivityStartWorkVerifyTips : ImdadaActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_start_work_verify_tips
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows a close icon in place of the default navigation icon.
        getToolbar()?.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_toolbar_close))
        findViewById<TextView>(R.id.tv_face_tips).text = buildTipText()
        findViewById<TextView>(R.id.tv_begin_verify).onSingleClick {
            checkCameraPermission()
        }
    }

    private fun buildTipText(): CharSequence {
        val name = Transporter.get().name
        val tips = StringBuilder("确保是").append(name).append("本人操作")
        // A null or empty name returns the plain builder with no colour span.
        if (TextUtils.isEmpty(name)) {
            return tips
        }
        val styledTip = SpannableString(tips)
        // The prefix "确保是" is 3 characters, so the span runs from 3 to name.length + 3 and covers
        // exactly the name. For example, a 2-character name is coloured over indices 3 to 5.
        styledTip.setSpan(ForegroundColorSpan(Color.parseColor("#2082F5")), 3, name.length + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return styledTip
    }

    private fun checkCameraPermission() {
        // Only onPermissionOk is overridden, so verifyFace runs only once the camera permission is
        // granted.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.CAMERA, object : PermissionCallback() {
            override fun onPermissionOk(permission: Permission?) {
                verifyFace()
            }
        })
    }

    private fun verifyFace() {
        val signature = FaceVerifyUtil.getSignature(PelbezaApplication.getInstance())
        val megLiveDetector = b(PelbezaApplication.getInstance())
        val manager = LivenessLicenseManager(PelbezaApplication.getInstance())
        // The progress transformer shows the wait_tip text while the license request runs. The
        // as/bindToLifecycle step disposes the subscription with the page lifecycle, so a late
        // result does not reach a finished page.
        val request = Flowable.create(FaceVerifyOnSubscribe(megLiveDetector, manager, signature), BackpressureStrategy.BUFFER)
                .compose(com.velvafen.mobile.android.common.rxserver.RxTransformers.applyProgress(getBaseView(), true, 2, PelbezaApplication.getInstance().resources.getString(R.string.wait_tip), true))
                .`as`<FlowableSubscribeProxy<Array<a_2>>>(getBaseView().bindToLifecycle<Array<a_2>>())
        request.subscribe(Consumer{
            // The progress indicator is hidden explicitly before the result is checked.
            getBaseView().hideProgress()
            // Only a positive a() value on the first array element counts as success; zero or a
            // negative value shows the network toast.
            if (it[0].a()> 0L) {
                val bundle = Bundle()
                bundle.putInt("flow_type", 2)
                FlowNavigator.navigate(bundle)
                finish()
            } else {
                ToastUtil.show("网络不好，请检查网络后再试")
            }
        })
    }

    override fun finish() {
        super.finish()
        // No enter animation is applied; the page leaves with the slide-and-fade animation,
        // whether it was closed by a button or after navigation.
        overridePendingTransition(0, R.anim.slide_alpha_out_from_center)
    }
}
