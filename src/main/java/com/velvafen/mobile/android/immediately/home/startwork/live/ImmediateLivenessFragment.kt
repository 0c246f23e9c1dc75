/*
 * Shows the intro screen of the liveness check in the start-work flow and, on a tap, fetches the
 * liveness SDK license before moving on. The tips line names the current user, with the name in a
 * highlight colour. startVerification wraps a LivenessSubscriber in a Flowable and reads the
 * emitted license array. If that value is positive, the fragment opens
 * ImmediateLivenessCheckFragment; otherwise it logs an event and shows a network toast. Back
 * presses are taken over, so the whole liveness flow closes instead of a single screen popping.
 */
package com.velvafen.mobile.android.immediately.home.startwork.live

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer
import com.velvafen.mobile.android.immediately.home.startwork.BackInterceptFragment
import com.velvafen.mobile.android.immediately.home.startwork.StartWorkActivity
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.user.auth.LivenessHelper
import com.velvafen.mobile.android.utils.WorkModeHelper
import com.megvii.livenessdetection.LivenessLicenseManager
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.HandlerUtils
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ext.onSingleClick
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import java.util.LinkedList

class ImmediateLivenessFragment : BaseMvpFragment(), BackInterceptFragment {

    override fun inject() {
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    /**
     * Always returns true, so back is consumed here even when the activity is not a
     * StartWorkActivity and closeLiveness never runs.
     */
    override fun handleBack(fragmentStack: LinkedList<Fragment>): Boolean {
        (activity as? StartWorkActivity)?.closeLiveness()
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? StartWorkActivity)?.setBackIcon(R.drawable.ic_close_black)
        // The views are set up here because requireView throws before the fragment's view exists.
        initViews()
    }

    override fun getLayoutId() = R.layout.fragment_immediate_liveness

    private fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_face_tips).text = buildTipsText()
        val clickView = requireView().findViewById<TextView>(R.id.tv_begin_verify)
        clickView.apply { onSingleClick { startVerification() } }
    }

    private fun buildTipsText(): CharSequence {
        val userName = Transporter.get().name
        // The fixed prefix "确保是" is 3 characters long, so the name starts at index 3.
        val text = "确保是${userName}本人操作"

        // With an empty name, the text is returned plain, which also avoids a zero-length span.
        if (TextUtils.isEmpty(userName)) {
            return text
        }

        val spanTipsText = SpannableString(text)
        val span = ForegroundColorSpan(Color.parseColor("#2082F5"))
        // The span covers [3, 3 + name length). For example, a 2-character name colours indices 3
        // and 4.
        spanTipsText.setSpan(span, 3, 3 + userName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanTipsText

    }

    private fun startVerification() {

        // This string becomes LivenessSubscriber's key, the value handed to
        // takeLicenseFromNetwork.
        val licenseManager = LivenessHelper.getLicenseKey(HandlerUtils.getContext())
        val detector = com.megvii.a.b(HandlerUtils.getContext())
        val networkManager = LivenessLicenseManager(HandlerUtils.getContext())

        // Argument order matters: Manager, LivenessLicenseManager, key string.
        val livenessSubscriber = LivenessSubscriber(detector, networkManager, licenseManager)

        // BUFFER keeps any emissions until they are consumed. autoDisposeConverter ties the
        // subscription to this fragment's lifecycle.
        Flowable.create(livenessSubscriber, BackpressureStrategy.BUFFER)
                .compose(ResponseTransformer.transform(this, true, 2, HandlerUtils.getContext().resources.getString(R.string.wait_tip), true))
                .`as`(autoDisposeConverter())
                .subscribe(Consumer { licenses ->
                    dismissLoading()
                    // licenses[0] is the LivenessLicenseManager that LivenessSubscriber emits. A
                    // value of zero or less from a() takes the failure branch.
                    if (licenses[0].a() > 0) {
                        (activity as? StartWorkActivity)?.showFragment(ImmediateLivenessCheckFragment())
                    } else {
                        // Logs the time of the failed attempt and the current work mode with the
                        // event.
                        AppLogger.log("30112", MapBuilder.create()
                                .put("action_time", System.currentTimeMillis())
                                .put("work_mode", WorkModeHelper.getWorkMode()).build())
                        ToastUtils.show("网络不好，请检查网络后再试")
                    }
                })
    }
}
