/*
 * Runs a face verification flow in a child container: step 1 shows an intro with a start button,
 * and step 2 hosts the liveness capture after a license check. Outcomes go to the injected
 * presenter and come back through the ResultHandler methods. A pass keeps step 2 with a button
 * that restarts capture, while a failure resets to step 1 with a button that closes or advances
 * the host flow. Child screens are tagged "live" and "result" so the intro can remove them.
 */
package com.velvafen.mobile.android.land.track.fragments.liveness

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer
import com.velvafen.mobile.android.land.track.ITrackAction
import com.velvafen.mobile.android.land.track.fragments.BackStackFragment
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.delivery.user.auth.FragmentLiveness
import com.velvafen.mobile.android.user.auth.liveness.LivenessHelper as LicenseHelper
import com.velvafen.mobile.android.utils.WorkModeHelper
import com.megvii.licensemanager.ILicenseManager
import com.megvii.licensemanager.Manager
import com.megvii.livenessdetection.Detector
import com.megvii.livenessdetection.LivenessLicenseManager
import app.util3.AppContextHolder as AppContext
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ext.click as onClick
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_luodi_liveness.*

class LuodiLivenessFragment : BackStackFragment(), ResultHandler {


    @Inject
    lateinit var presenter: LivenessPresenter

    // Trace: from step 2 the base decrement gives 1 and the intro returns; from step 3 it gives 2
    // and capture restarts.
    override fun popStep() {
        super.popStep()
        if (step != 2) {
            showInitStep()
        } else {
            verifyFace()
        }
    }

    override val layoutId: Int get() {
        return R.layout.fragment_luodi_liveness
    }

    override fun onPreCreateView() {
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showInitStep()
    }

    private fun showInitStep() {
        // Step 1 shows the close icon. The click listener below is set again on each call,
        // replacing the earlier one.
        resetStep()
        ly_bottom.visibility = View.VISIBLE
        ly_start_content.visibility = View.VISIBLE
        tv_face_tips.text = buildFaceTips()
        tv_begin_verify.onClick {
            ly_bottom.visibility = View.GONE
            ly_start_content.visibility = View.GONE
            verifyFace()
            AppLogger.log("30105", MapBuilder.ParamsBuilder.start()
                    .put("action_time", System.currentTimeMillis())
                    .build<String, Any>())
        }
        // Any capture or result screen is removed in one synchronous transaction so it no longer
        // covers the intro. The state-loss variant lets this run even after state has been saved.
        val liveFragment = childFragmentManager.findFragmentByTag("live")
        val oldResultFragment = childFragmentManager.findFragmentByTag("result")
        val ft = childFragmentManager.beginTransaction()
        if (liveFragment != null) ft.remove(liveFragment)
        if (oldResultFragment != null) ft.remove(oldResultFragment)
        ft.commitNowAllowingStateLoss()
    }

    // Builds the prefix, the name from Transporter and the suffix; with an empty name the plain
    // text is returned uncoloured.
    private fun buildFaceTips(): CharSequence {
        val transporter = Transporter.get()
        val name = transporter.name
        val sb = StringBuilder("确保是")
        sb.append(name).append("本人操作")
        if (TextUtils.isEmpty(name)) {
            return sb
        }
        val ssb = SpannableString(sb)
        // The span starts after the three-character prefix and covers just the name, so a
        // two-character name spans indexes 3 to 5.
        ssb.setSpan(ForegroundColorSpan(
                Color.parseColor("#2082F5")), 3, 3 + name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ssb
    }

    private fun verifyFace() {
        // A fresh Manager and license manager are built on each call. bindUntilDestroy ties the
        // request to this fragment's lifetime, and the transformer shows a wait tip while it runs.
        val license = LicenseHelper.getToken(AppContext.get())
        val manager = Manager(AppContext.get())
        val livenessLicenseManager = LivenessLicenseManager(AppContext.get())
        Flowable.create(LivenessSubscriber(manager, livenessLicenseManager, license),
                BackpressureStrategy.BUFFER).compose(ResponseTransformer.create<Array<ILicenseManager>>(this,
                true, 2, AppContext.get().resources.getString(R.string.wait_tip),
                true)).`as`(bindUntilDestroy())
                .subscribe(
                        Consumer { array ->
                            dismissProgress()
                            // A positive cached-license value is treated as usable, and step 2 and
                            // the capture screen follow. Otherwise an event is logged, a network
                            // toast shows and the current screen stays.
                            if (array[0].checkCachedLicense() > 0) {
                                setStepOf(this@LuodiLivenessFragment, 2)
                                val liveness = FragmentLiveness()
                                liveness.setLivenessCallback(object : FragmentLiveness.LivenessCallback {
                                    override fun onLivenessSuccess(detector: Detector) {
                                        presenter.handleDetector(detector)
                                    }

                                    override fun onLivenessResult(succeed: Boolean, resultCode: Int, result: String, resultFrom: String) {
                                        presenter.handleResult(succeed, resultCode, result, resultFrom)
                                    }
                                }
                                )
                                // The "live" tag lets showInitStep find and remove this screen.
                                childFragmentManager.beginTransaction().replace(R.id.fragment_root,
                                        liveness, "live").commitNowAllowingStateLoss()
                            } else {
                                AppLogger.log("30112",
                                        MapBuilder.ParamsBuilder.start()
                                                .put("action_time", System.currentTimeMillis())
                                                .put("work_mode", WorkModeHelper.getWorkMode())
                                                .build<String, Any>())
                                ToastUtils.show("网络不好，请检查网络后再试")
                            }

                        })
    }

    override fun showFailResult(result: Bundle) {
        // Back to step 1 with the close icon, so a later pause does not pop the step.
        resetStep()
        val resultFragment = FragmentLivenessResult.newInstance(result)
        childFragmentManager.beginTransaction().replace(R.id.fragment_root, resultFragment,
                "result").commitNowAllowingStateLoss()
        // The host must implement ITrackAction here; the cast throws otherwise.
        val trackAction = activity as ITrackAction
        resultFragment.setOnActionClickListener(ExitClickListener(trackAction, resultFragment, this))
        // A null onCloseClicked2 gives the fixed start text. Otherwise the label is the prefix
        // plus that item's title, fetched a second time.
        resultFragment.setActionText(if (trackAction.onCloseClicked2() == null)
            "立即开工"
        else
            "下一步：${(activity as ITrackAction).onCloseClicked2()!!.title}")
    }

    override fun showPassResult(result: Bundle) {
        // Staying on step 2 means a pause pops to step 1 and brings back the intro, while the
        // button restarts capture.
        setStep(2)
        val resultFragment = FragmentLivenessResult.newInstance(result)
        childFragmentManager.beginTransaction().replace(R.id.fragment_root, resultFragment,
                "result").commitNowAllowingStateLoss()
        resultFragment.setOnActionClickListener(StartLivenessClickListener(resultFragment, this))
    }

    override fun onPause() {
        super.onPause()
        // Only step 2 steps back, so pausing on capture or on the pass screen returns to the
        // intro.
        if (step == 2) popStep()
    }

    companion object {

        /**
         * Gives the package's click listeners a way to start capture, since verifyFace itself is
         * private.
         */
        fun startLiveness(fragment: LuodiLivenessFragment) {
            fragment.verifyFace()
        }

        private fun setStepOf(fragment: LuodiLivenessFragment, step: Int) {
            fragment.setStep(step)
        }
    }
}
