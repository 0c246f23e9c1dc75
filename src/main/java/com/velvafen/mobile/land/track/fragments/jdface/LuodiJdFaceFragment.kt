/*
 * Runs a face-verification step: a start screen showing the user's name, a camera permission
 * request, a token fetch, the FaceInfo liveness capture, then a result screen hosted as a child
 * fragment. The fragment is the LandTokenView for a FaceVerifyPresenter it creates in injectMethod
 * and detaches in onDestroyView, and the overridden view callbacks update the screen. Arguments
 * read at activity creation set sourceFrom, recordId and eventType. A sourceFrom of 3 or 4 adds a
 * countdown, a different image upload and different result buttons. openPhoto sets step 2, and
 * pausing at step 2 calls decrementStep.
 */
package com.velvafen.mobile.land.track.fragments.jdface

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
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.CountDownTimeView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.LandToken
import com.velvafen.mobile.land.track.ActivityTrack
import com.velvafen.mobile.land.track.ITrackAction
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.verify.FaceInfo
import com.velvafen.verify.pojo.FaceBeen
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickDebounceUtils
import app.fragment.nav.NavView
import app.common.permission.WorkModeUtils
import app.common.permission.PermissionUtil
import app.land.step.StepFragment
import land.face.verify.LivenessResultFragment
import land.face.verify.LandTokenView
import land.face.verify.FaceVerifyPresenter
import app.common.toggle.PermissionSyncDialog
import app.face.verify.FaceVerifyCallback
import app.face.verify.FaceVerifyType
import k.y.a.f.capture.subscribeThrottledClick
import com.pelbeza.commons.tools.Container
import app.util3.EventParams
import app.util3.RemoteConfig

class LuodiJdFaceFragment : StepFragment(), LandTokenView {
    /**
     * Created and attached in injectMethod, so it must not be read before that call.
     */
    lateinit var presenter: FaceVerifyPresenter

    /**
     * Read from the arguments in readArguments; in verify mode it is sent with the pre-check fetch
     * and the image upload.
     */
    var recordId: Long = 0
        private set
    var eventType: Int = 0
        private set
    /**
     * Remaining countdown time. It stays 0 until showStatus receives a value, and onTick keeps it
     * current after that. The start button reads 0 in verify mode as the time having run out.
     */
    private var leftTime: Int = 0
    /**
     * Set by dismissDialog. It lets the start button open the camera in verify mode even when
     * leftTime is 0.
     */
    private var noCountDownShown = false
    /**
     * Defaults to 1 when the argument is absent. It is logged with events and forwarded to the
     * result fragment.
     */
    var sourceFrom = 1
        private set
    /**
     * Last non-empty message from showMessage, handed to presenter.failOnTimeout.
     */
    var inputText = ""
        private set

    //本人抽检或异常抽检
    private val isVerifyMode: Boolean
        get() = sourceFrom == 3 || sourceFrom == 4

    override fun createLayoutId(): Int {
        return R.layout.fragment_luodi_liveness
    }

    /**
     * Binds this fragment as the presenter's view; every other presenter call depends on it.
     */
    override fun injectMethod() {
        presenter = FaceVerifyPresenter()
        presenter.attachView(this)
    }

    /**
     * After the base step change, it re-requests the camera if the step is still 2 and otherwise
     * rebuilds the start screen.
     */
    override fun decrementStep() {
        super.decrementStep()
        if (getStep() != 2) {
            showInitStep()
        } else {
            requestCameraPermission()
        }
    }

    override fun showTokenDetail(bestImageUrl: String?, envImageUrl: String?, delta: String?) {
        (activity as? ActivityTrack)?.setFaceImageUrls(bestImageUrl, envImageUrl, delta)
    }

    /**
     * Instead of closing anything, it records that there is no countdown and shows the
     * no-countdown title.
     */
    override fun dismissDialog() {
        noCountDownShown = true

        view!!.findViewById<TextView>(R.id.tv_face_check_no_count_down_title).visibility = View.VISIBLE
    }

    /**
     * Starts the countdown only while the stored leftTime is 0 or less. A second call during a
     * running countdown is ignored. Once it ticks down to 0, a new value can start it again.
     */
    override fun showStatus(leftTime: Int) {
        if (view?.findViewById<CountDownTimeView>(R.id.face_check_time_count_down) != null
            &&
            this.leftTime <= 0) {
            this.leftTime = leftTime
            view!!.findViewById<CountDownTimeView>(R.id.face_check_time_count_down).setLeftTime(this.leftTime)
            view!!.findViewById<CountDownTimeView>(R.id.face_check_time_count_down).setCountDownListener(countDownListener)
            view!!.findViewById<CountDownTimeView>(R.id.face_check_time_count_down).visibility = View.VISIBLE
        }
    }

    /**
     * Capture starts only when the token response has code 1 and a non-empty token. Any other
     * response finishes with a "no verification needed" tip.
     */
    override fun showToken(b: LandToken) {
        if (b.code == 1 && !TextUtils.isEmpty(b.token)) {
            // Remote config value with a fallback of 10, passed as the capture timeout.
            val timeout = RemoteConfig.getInt("a_dada_face_timeout", 10)
            FaceInfo.getInstance()
                .start(
                    activity,
                    b.token,
                    FaceVerifyType.REAL_VALIDATE,
                    timeout,
                    object : FaceVerifyCallback {
                        override fun onResult(result: FaceBeen.FaceResult) {
                            // Result code "0" uploads the image and logs success. "3" shows
                            // nothing and logs nothing. Every other code toasts the message and
                            // logs the code with the message.
                            when (result.code) {
                                "0" -> {
                                    //如果是本人抽检或者异常抽检逻辑需要把图片传给后台
                                    if (isVerifyMode) {
                                        presenter.verifyFaceImage(result.getFaceImgBase64(), recordId, eventType)
                                    } else {
                                        // Outside verify mode the image goes to verifyBase64Image
                                        // along with the activity's skip flag. That flag is null
                                        // if the activity is not an ActivityTrack.
                                        presenter.verifyBase64Image(
                                            result.getFaceImgBase64(),
                                            (activity as? ActivityTrack)?.todos?.isSkipFineSelfieMoney
                                        )
                                    }
                                    // The success log carries sourceFrom, the current work mode
                                    // and the access token.
                                    EventParams.factory.create()
                                        .put("fromType", sourceFrom)
                                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                        .put("type", 0)
                                        .put("accessToken", b.getToken())
                                        .let {
                                            AppLogSender.sendLogNew(
                                                1106189,
                                                it.params
                                            )
                                        }
                                }
                                "3" -> {
                                }
                                else -> {
                                    DDToast.showToast(result.getMsg())

                                    EventParams.factory.create()
                                        .put("code", result.getCode())
                                        .put("message", result.getMsg() + result.getDadaDes())
                                        .put("accessToken", b.getToken())
                                        .let {
                                            AppLogSender.sendLogNew(
                                                1106179,
                                                it.params
                                            )
                                        }
                                }
                            }
                        }
                    })
        } else {
            // Only verify mode passes a continue-to-ship label as the second tip argument;
            // otherwise it is empty.
            if (isVerifyMode) {
                val continueWork = getString(R.string.continue_to_ship_orders)
                presenter.finishWithResourceTip(R.string.need_not_face_verification, continueWork)
            } else {
                presenter.finishWithResourceTip(R.string.need_not_face_verification, "")
            }
            EventParams.factory.create()
                .put("type", 0)
                .put("code", 0)
                .let {
                    AppLogSender.sendLogNew(
                        1106178,
                        it.params
                    )
                }
        }
    }

    /**
     * Empty or null messages are dropped, so an earlier message survives them.
     */
    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            this.inputText = "$msg"
        }
    }

    /**
     * Success path: it stops the countdown and resets the step before replacing the content with
     * the result fragment tagged "result".
     */
    override fun openDetail(bundle: Bundle) {
        hideCountDown()
        resetStep()
        bundle.putInt("land_track_source_from", sourceFrom)
        val resultFragment = LivenessResultFragment.newInstance(bundle)
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_root, resultFragment, "result")
            .commit()

        // This cast throws if the host activity does not implement ITrackAction.
        val act = activity as ITrackAction
        resultFragment.setOnActionClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Debounced so that a double tap refreshes the navigation only once.
                if (ClickDebounceUtils.isFastClick(v)) {
                    return
                }
                act.refreshNav()
                logRealTimeStep("人脸识别", resultFragment.getActionText())
            }
        })
        // The button text depends on the next action. With no next action it reads "sure" in
        // verify mode or "start work" otherwise. With one it reads "next: " plus its title, for
        // example "next：Upload ID".
        resultFragment.setActionText(
            when (act.getNextAction() == null) {
                true -> {
                    when (isVerifyMode) {
                        true -> getString(R.string.sure)
                        else -> getString(R.string.right_now_start_work)
                    }
                }
                else -> "${getString(R.string.str_next)}：${act.getNextAction()!!.title}"
            }
        )
    }

    /**
     * Failure path. resultFrom says why it failed; a missing key gives an empty string, which
     * matches neither failure reason below.
     */
    override fun openPhoto(bundle: Bundle) {
        var resultFrom = bundle.getString("resultFrom", "")
        if (isVerifyMode) {
            bundle.putInt("land_track_source_from", sourceFrom)
            // In verify mode a timeout failure ends the attempt, so the countdown stops and the
            // step resets instead of moving to step 2.
            if (TextUtils.equals("verify_fail_timeout", resultFrom)) {
                hideCountDown()
                resetStep()
            } else {
                // Step 2 marks that a retry is pending; onPause then routes through decrementStep.
                setStep(2)
            }
        } else {
            setStep(2)
        }
        val resultFragment = LivenessResultFragment.newInstance(bundle)
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_root, resultFragment, "result")
            .commit()
        resultFragment.setOnActionClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return
                }
                // In verify mode, server or timeout failures only refresh navigation. Every other
                // case retries the camera and logs the button text.
                if (isVerifyMode
                    &&
                    (TextUtils.equals("verify_fail_server", resultFrom)
                        || TextUtils.equals("verify_fail_timeout", resultFrom))) {
                    (activity as ITrackAction).refreshNav()
                } else {
                    requestCameraPermission()
                    logRealTimeStep("人脸识别", resultFragment.getActionText())
                }
            }
        })
    }

    /**
     * Arguments must be read before showInitStep, because the start screen depends on
     * isVerifyMode.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        readArguments()
        showInitStep()
    }

    private fun readArguments() {
        arguments?.let {
            sourceFrom = it.getInt("land_track_source_from", 1)
            recordId = it.getLong("extra_record_id", 0)
            eventType = it.getInt("extra_event_TYPE", 0)
        }
        // Only verify mode fetches the pre-check data for recordId.
        if (isVerifyMode) {
            presenter.fetchFaceCheckPre(recordId)
        }
    }

    /**
     * Rebuilds the start screen. It runs at creation and from decrementStep when the step is not
     * 2.
     */
    private fun showInitStep() {
        resetStep()
        // In verify mode the tab is set to -1; otherwise it gets the close icon.
        when (activity) {
            is NavView -> {
                (activity as NavView).currentTab = if (isVerifyMode) -1 else R.drawable.ic_close_black
            }
        }
        if (isVerifyMode) {
            view!!.findViewById<TextView>(R.id.tv_land_live_recognition_tip).text = getString(R.string.face_verify_spot_check_tip)
        }
        view!!.findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ly_start_content).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_face_tips).setText(nameTip)
        view!!.findViewById<CommonButtonLinearLayout>(R.id.tv_begin_verify)
            .subscribeThrottledClick(1000L) {
                // In verify mode with no time left, the camera opens only if dismissDialog ran.
                // Otherwise the attempt fails on timeout with the last message. Because leftTime
                // starts at 0, tapping before showStatus arrives takes this branch.
                if (isVerifyMode && leftTime == 0) {
                    if (noCountDownShown) {
                        requestCameraPermission()
                    } else {
                        presenter.failOnTimeout(inputText)
                    }
                } else {
                    requestCameraPermission()
                }
                AppLogSender.setRealTimeLog(
                    "30105",
                    EventParams.factory.create()
                        .put("action_time", System.currentTimeMillis())
                        .params
                )
            }

        //移除照片预览fragment
        val cameraFragment = childFragmentManager.findFragmentByTag("live")
        // Removing both the camera and result child fragments uncovers the start layout again.
        val previewFragment = childFragmentManager.findFragmentByTag("result")
        val transaction = childFragmentManager.beginTransaction()
        cameraFragment?.let { transaction.remove(it) }
        previewFragment?.let { transaction.remove(it) }
        transaction.commit()
    }

    /**
     * Logs the attempt first. A granted camera permission fetches the token, which leads to
     * showToken; a denial does nothing further.
     */
    private fun requestCameraPermission() {
        EventParams.factory.create()
            .put("type", 0)
            .put("fromType", sourceFrom)
            .put("workMode", WorkModeUtils.getCurrentWorkMode())
            .let {
                AppLogSender.sendLogNew(
                    1106188,
                    it.params
                )
            }

        PermissionUtil.requestPermission(
            activity,
            Manifest.permission.CAMERA,
            Container.context.getString(R.string.permission_camera_dialog_title),
            Container.context.getString(R.string.permission_camera_dialog_desc),
            "key_refuse_camera_permission",
            object : PermissionUtil.Companion.PermissionListener {
                // The token fetch is the only way into showToken from this fragment.
                override fun onGranted() {
                    presenter.fetchLandToken()
                }

                override fun onDenied(prompt: PermissionSyncDialog?) {
                }
            },
            true
        )
    }

    /**
     * Detaches before the base teardown so that later presenter callbacks do not reach a destroyed
     * view.
     */
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Leaving the screen while at step 2 steps back through decrementStep.
     */
    override fun onPause() {
        super.onPause()
        if (getStep() == 2) {
            decrementStep()
        }
    }

    /**
     * A null or empty title falls back to the default warning text.
     */
    override fun showTitle(text: String?) {
        view!!.findViewById<TextView>(R.id.tv_luodi_face_check_warning_desc)
            .text = if (TextUtils.isEmpty(text))
            getString(com.velvafen.mobile.delivery.R.string.face_check_default_warning_description)
        else
            text
    }

    /**
     * Builds the name tip from the transporter's name and colors the name part.
     */
    private val nameTip: CharSequence
        get() {
            val name = Transporter.get().name
            val string = getString(R.string.verify_identity_name_tip, name)
            val buffer = StringBuilder(string)

            // With an empty name, the plain text is returned without a span.
            if (TextUtils.isEmpty(name)) {
                return buffer
            }

            val stringBuilder = SpannableString(buffer)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#2082F5"))
            // The span covers offsets 3 to 3 plus the name length. A name of 2 characters colors
            // offsets 3 and 4.
            stringBuilder.setSpan(colorSpan, 3, name.length + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return stringBuilder
        }

    /**
     * Does nothing if the view or the countdown widget is missing.
     */
    private fun hideCountDown() {
        if (view?.findViewById<CountDownTimeView>(R.id.face_check_time_count_down) != null) {
            view!!.findViewById<CountDownTimeView>(R.id.face_check_time_count_down).visibility = View.GONE
            // Detaching the listener before cancelling stops further ticks from writing into
            // leftTime.
            view!!
                .findViewById<CountDownTimeView>(R.id.face_check_time_count_down)
                .setCountDownListener(null)
            view!!
                .findViewById<CountDownTimeView>(R.id.face_check_time_count_down)
                .cancelTick()
        }
    }

    /**
     * Created once per fragment and shared by every countdown that showStatus starts.
     */
    private val countDownListener = object : CountDownTimeView.CountDownListener {
        override fun onFinish(view: View) {
        }

        // Copies each tick's remaining time into the fragment's leftTime, which the start button
        // checks.
        override fun onTick(view: View, leftTime: Int) {
            this@LuodiJdFaceFragment.leftTime = leftTime
        }
    }

    companion object {
        /**
         * The bundle becomes the arguments that readArguments reads: source, record id and event
         * type.
         */
        fun newInstance(bundle: Bundle): LuodiJdFaceFragment {
            val fragment = LuodiJdFaceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
