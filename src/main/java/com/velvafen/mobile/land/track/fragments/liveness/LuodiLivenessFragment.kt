/*
 * Runs a face liveness check in steps: a start screen, a license fetch, a child FragmentLiveness,
 * and then a FragmentLivenessResult. The back-stack depth records the step: 2 marks detection or a
 * retry result, and popBackStack and onPause use it to re-run detection or return to the start
 * screen. The presenter is created in onPreCreateView and detached in onDestroyView. In between,
 * it reports back through showResult or showRetryResult. A sourceFrom of 3 selects the spot-check
 * path, which changes the tip text, the presenter call, the button label and the server-failure
 * retry behaviour.
 */
package com.velvafen.mobile.land.track.fragments.liveness

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.basic.module.applog.v3.AppLogSender as AppLogger
import com.velvafen.mobile.delivery.common.rxserver.RxTransformers
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.user.auth.FragmentLiveness
import com.velvafen.mobile.delivery.user.auth.utils.LivenessUtils
import app.common.permission.WorkModeUtils
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.track.ITrackAction
import com.velvafen.mobile.land.track.fragments.BackStackFragment
import com.megvii.livenessdetection.Detector
import com.megvii.livenessdetection.LivenessLicenseManager
import app.mvp.BaseView
import app.util3.AppContextHolder as AppContext
import app.util3.EventParams
import com.pelbeza.commons.view.DDToast as ToastUtils
import com.pelbeza.commons.tools.ext.setDebouncedOnClickListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe

/**
 * 落地活体检测页
 */
class LuodiLivenessFragment : BackStackFragment(), LivenessView {
    companion object {
        /**
         * The bundle is read by readArguments under the keys extra_source_from, extra_record_id
         * and extra_event_TYPE.
         */
        fun newInstance(extra: Bundle): LuodiLivenessFragment {
            return LuodiLivenessFragment().also { it.arguments = extra }
        }
    }

    /**
     * This is assigned in onPreCreateView, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: LivenessPresenter
    /**
     * This stays 1 only when arguments is null. If a bundle lacks the key, readArguments sets it
     * to 0.
     */
    var sourceFrom = 1
        private set
    var recordId: Long = 0
        private set
    var eventType: Int = 0
        private set

    /**
     * If the depth left after popping is 2, detection is started again. Any other depth resets to
     * the start screen.
     */
    override fun popBackStack() {
        super.popBackStack()
        if (backStackDepth != 2) {
            showInitStep()
        } else {
            // 处于活体检测页时重新检测
            runLivenessCheck()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_luodi_liveness

    /**
     * The presenter is attached before the view exists, so its callbacks can reach this fragment
     * from the first request.
     */
    override fun onPreCreateView() {
        presenter = LivenessPresenter()
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Arguments must be read first, because showInitStep checks sourceFrom.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        readArguments()
        showInitStep()
    }

    private fun readArguments() {
        arguments?.let {
            sourceFrom = it.getInt("extra_source_from", 0)
            recordId = it.getLong("extra_record_id", 0)
            eventType = it.getInt("extra_event_TYPE", 0)
        }
    }

    /**
     * Also removes any child fragments tagged "live" or "result", so the start panels are not
     * covered. commitNowAllowingStateLoss applies this at once, even after state was saved.
     */
    private fun showInitStep() {
        resetBackStack()
        if (sourceFrom == 3) {
            requireView().findViewById<TextView>(R.id.tv_land_live_recognition_tip).text =
                getString(R.string.face_verify_spot_check_tip)
        }
        requireView().findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_start_content).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_face_tips).text = buildNameTip()
        val beginButton = requireView().findViewById<TextView>(R.id.tv_begin_verify)
        // The debounced click hides the start panels before detection begins and logs event 30105
        // with the click time.
        beginButton.setDebouncedOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ly_start_content).visibility = View.GONE
            runLivenessCheck()

            AppLogger.setRealTimeLog("30105", EventParams.create().put("action_time", System.currentTimeMillis()).build())
        }

        val liveFragment = childFragmentManager.findFragmentByTag("live")
        val resultFragment = childFragmentManager.findFragmentByTag("result")
        childFragmentManager.beginTransaction().also { tx ->
            liveFragment?.let { tx.remove(it) }
            resultFragment?.let { tx.remove(it) }
        }.commitNowAllowingStateLoss()
    }

    /**
     * 构建带名字的人脸提示
     */
    private fun buildNameTip(): CharSequence {
        // TextUtils.isEmpty also covers a null name, in which case the plain formatted tip is
        // returned.
        val name = Transporter.get().name
        val str = getString(R.string.verify_identity_name_tip, name)
        if (TextUtils.isEmpty(name)) {
            return str
        }

        // The span assumes the name starts at offset 3 of the formatted tip. For a name of length
        // 4 it covers characters 3 to 6 (end 7 is exclusive). SPAN_INCLUSIVE_EXCLUSIVE widens the
        // span for text inserted at its start but not at its end.
        return SpannableString(str).also {
            it.setSpan(
                ForegroundColorSpan(Color.parseColor("#2082F5")),
                3,
                name.length + 3,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }


    /**
     * The license calls run inside Flowable.create when the subscription starts, behind a progress
     * dialog from RxTransformers.withProgress. bindUntilDestroy drops the subscription when the
     * fragment is destroyed. One array holding the license manager is emitted and checked in
     * subscribe.
     */
    private fun runLivenessCheck() {
        val licence = LivenessUtils.getLicenseId(AppContext.get())
        val detector = com.megvii.a.b(AppContext.get())
        val livenessLicenseManager = LivenessLicenseManager(AppContext.get())
        Flowable.create(FlowableOnSubscribe<Array<com.megvii.a.a>> { emitter ->
            // 注册证书管理器并拉取证书
            detector.a(livenessLicenseManager)
            detector.c(licence)
            emitter.onNext(arrayOf<com.megvii.a.a>(livenessLicenseManager))
        }, BackpressureStrategy.BUFFER)
            .compose(
                RxTransformers.withProgress(
                    this as BaseView, true, 2,
                    AppContext.get().resources.getString(R.string.wait_tip), true
                )
            )
            .`as`(this.bindUntilDestroy())
            .subscribe { t ->
                dismissProgress()
                // 证书可用时进入活体检测，否则提示检查网络
                if (t[0].a() > 0L) {
                    // A positive value from the first element leads here. Depth 2 lets back
                    // presses and onPause restart detection.
                    setBackStackDepth(2)
                    val liveness = FragmentLiveness()
                    liveness.setLivenessCallback(object : FragmentLiveness.LivenessCallback {
                        // Spot checks pass recordId and eventType along with the detector. Other
                        // sources only pass the detector.
                        override fun onDetected(detector: Detector) {
                            if (sourceFrom == 3) {
                                presenter.verifySpotCheck(detector, recordId, eventType)
                            } else {
                                presenter.verify(detector)
                            }
                        }

                        override fun onResult(
                            success: Boolean,
                            code: Int,
                            message: String,
                            resultFrom: String
                        ) {
                            // An empty string fills the fourth argument. resultFrom is forwarded
                            // as given.
                            presenter.onLivenessResult(success, code, message, "", resultFrom)
                        }
                    })
                    childFragmentManager
                        .beginTransaction()
                        .replace(R.id.fragment_root, liveness, "live")
                        .commitNowAllowingStateLoss()
                } else {
                    // Failure logs event 30112 with the work mode and shows the network tip. The
                    // depth is left unchanged.
                    AppLogger.setRealTimeLog("30112", EventParams.create().put("action_time", System.currentTimeMillis())
                            .put("work_mode", WorkModeUtils.getWorkMode())
                            .build()
                    )
                    ToastUtils.show(getString(R.string.check_net_tip))
                }
            }
    }

    /**
     * The back stack is reset, so a back press from a final result returns to the start screen
     * instead of re-running detection.
     */
    override fun showResult(args: Bundle) {
        resetBackStack()
        val result = FragmentLivenessResult.newInstance(args)
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_root, result, "result")
            .commitNowAllowingStateLoss()

        // This throws ClassCastException if the host activity does not implement ITrackAction.
        val action = activity as ITrackAction
        result.setOnActionClickListener(View.OnClickListener {
            action.doNextAction()
            logButtonClick("人脸识别", result.actionText)
        })

        // With no next action, the label is "sure" for spot checks and "start work" otherwise.
        // Otherwise it is the next label followed by the next action's title.
        result.actionText = if (action.getNextAction() == null) {
            if (sourceFrom == 3) {
                getString(R.string.sure)
            } else {
                getString(R.string.right_now_start_work)
            }
        } else {
            "${getString(R.string.str_next)}：${action.getNextAction()!!.title}"
        }
    }

    /**
     * Depth 2 is kept, so back or pause from a retry result re-runs detection through
     * popBackStack.
     */
    override fun showRetryResult(args: Bundle) {
        setBackStackDepth(2)
        val result = FragmentLivenessResult.newInstance(args)
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_root, result, "result")
            .commitNowAllowingStateLoss()

        result.setOnActionClickListener {
            // A spot check that failed with resultFrom "verify_fail_server" moves on to the next
            // action instead of retrying, and this branch logs no button click.
            if (sourceFrom == 3 && TextUtils.equals(
                    "verify_fail_server",
                    args.getString("resultFrom", "")
                )
            ) {
                val action = activity as ITrackAction
                action.doNextAction()
                return@setOnActionClickListener
            }
            runLivenessCheck()
            logButtonClick("人脸识别", result.actionText)
        }
    }

    /**
     * Leaving while at the detection step goes through popBackStack, which restarts or resets
     * depending on the depth left.
     */
    override fun onPause() {
        super.onPause()
        if (backStackDepth == 2) {
            popBackStack()
        }
    }
}
