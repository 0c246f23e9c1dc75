package com.velvafen.mobile.delivery.immediately.home.startwork.live

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger
import com.velvafen.mobile.delivery.common.rxserver.RxTransformers
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkHost
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkPage
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.user.auth.util.LivenessUtil
import com.velvafen.mobile.delivery.utils.WorkModeUtils
import com.megvii.livenessdetection.LivenessLicenseManager
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import app.util3.AppContextHolder
import com.pelbeza.commons.tools.EventParams
import com.pelbeza.commons.view.DDToast
import com.pelbeza.commons.tools.view.ViewUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import java.util.LinkedList

class ImmediateLivenessFragment : BaseMvpFragment(), StartWorkPage {

    override fun getLayoutId() = R.layout.fragment_immediate_liveness

    override fun onPreCreateView() {
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    override fun handleBackPressed(fragmentStack: LinkedList<Fragment>): Boolean {
        (activity as? StartWorkHost)?.closePage()
        // Returning true consumes back presses, so the whole start-work page closes instead of
        // popping fragments.
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? StartWorkHost)?.setNavigationIcon(R.drawable.ic_close_black)
        showInitStep()
    }

    private fun showInitStep() {
        requireView().apply {
            // The button listener and tips are set up once the view exists, since requireView
            // throws before then.
            findViewById<TextView>(R.id.tv_face_tips).text = buildFaceTips()
            ViewUtils.onClick(findViewById<TextView>(R.id.tv_begin_verify)) {
                startLivenessCheck()
            }
        }
    }

    private fun buildFaceTips(): CharSequence {
        val name = Transporter.get().name
        val tip = this@ImmediateLivenessFragment.getString(R.string.verify_identity_name_tip, name)
        val sb = StringBuilder(tip)
        // With an empty name the tip is returned unstyled, because a span over an empty range has
        // nothing to colour.
        if (TextUtils.isEmpty(name)) {
            return sb
        }
        val ssb = SpannableString(sb)
        // The span starts at offset 3, which assumes the name sits right after a three-character
        // prefix in verify_identity_name_tip. For example, a 2-character name colours characters 3
        // to 4; if the string resource changes, these offsets must change with it.
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#2082F5")),
            3,
            name.length + 3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return ssb
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Registers the license manager and requests a license; the check page opens only when the license check returns a positive value
    private fun startLivenessCheck() {
        val licenseStr = LivenessUtil.getUuid(AppContextHolder.getContext())
        val faceDetect = com.megvii.a.b(AppContextHolder.getContext())
        val faceDetectContext = LivenessLicenseManager(AppContextHolder.getContext())
        // The license calls run inside the Flowable, so the withProgress transformer can show a
        // progress dialog while they work.
        Flowable.create({ emitter: FlowableEmitter<Array<com.megvii.a.a>> ->
            faceDetect.a(faceDetectContext)
            faceDetect.c(licenseStr)
            // Only one value is emitted and onComplete is never called, so the stream relies on
            // the lifecycle binding to end it.
            emitter.onNext(arrayOf<com.megvii.a.a>(faceDetectContext))
        }, BackpressureStrategy.BUFFER)
                .compose(RxTransformers.withProgress(this, true, 2, AppContextHolder.getContext().resources.getString(R.string.wait_tip), true))
                .`as`(bindLifecycle())
                .subscribe {
                    dismissProgress()
                    // A result above zero means the license is usable and the camera check page
                    // opens. Zero or less is logged as event 30112 and a network hint is shown.
                    if (it[0].a() > 0) {
                        (activity as? StartWorkHost)?.showFragment(ImmediateLivenessCheckFragment())
                    } else {
                        AppLogger.log("30112", EventParams.create().put("action_time", System.currentTimeMillis()).put("work_mode", WorkModeUtils.getWorkMode()).build())
                        DDToast.show(getString(R.string.check_net_tip))
                    }
                }
    }
}
