/*
 * Shows the outcome of a face check as one of three screens, chosen from the arguments once the
 * activity is created. The parent wires the action button through the setters, whose safe calls do
 * nothing before the view exists. The attention and fail screens also log an event with the
 * current work mode.
 */
package com.velvafen.mobile.android.land.track.fragments.liveness

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.utils.WorkModeHelper
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.MapBuilder
import kotlinx.android.synthetic.main.fragment_liveness_result.*

class FragmentLivenessResult : BaseMvpFragment() {

    // Compared against the string resource id R.string.verify_pass to detect a pass.
    private var resultCode: Int = 0
    private var resultMessage: String = ""
    private var resultFrom: String = ""
    private var fromSdk: Boolean = false
    private var successTip: String = ""

    fun setOnActionClickListener(clickListener: View.OnClickListener) {
        tv_verify_action?.setOnClickListener(clickListener)
    }

    fun getActionText(): String {
        return tv_verify_action?.text?.toString() ?: ""
    }

    fun setActionText(actionText: String) {
        tv_verify_action?.text = actionText
    }

    override val layoutId: Int get() {
        return R.layout.fragment_liveness_result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadArguments()
    }

    private fun loadArguments() {
        DevUtil.d("devlog", "$arguments")
        // Missing keys fall back to 0 or an empty string, and fromSdk is true only when resultFrom
        // is exactly "sdk".
        arguments!!.apply {
            resultCode = getInt("resultCode", 0)
            resultMessage = getString("result", "")
            resultFrom = getString("resultFrom", "")
            successTip = getString("successTip", "")
            fromSdk = TextUtils.equals("sdk", resultFrom)
        }
        when {
            fromSdk -> showAttentionResult(resultMessage)
            resultCode == R.string.verify_pass -> {
                showPassResult(successTip)
            }
            else -> showFailResult(resultMessage)
        }
    }

    // Keeps the layout's action text and logs nothing, unlike the other two screens.
    private fun showPassResult(successTip: String) {
        //人脸识别成功
        iv_verify_icon.setImageResource(R.drawable.ic_verify_pass)
        tv_verify_result.text = "人脸校验成功"
        tv_verify_tips.text = successTip
    }

    private fun showAttentionResult(errorMessage: String) {
        iv_verify_icon.setImageResource(R.drawable.ic_verify_attention)
        tv_verify_result.text = errorMessage
        tv_verify_tips.text = getString(R.string.cert_defeat_tip)
        tv_verify_action.text = "再试一次"
        AppLogger.log("30117", MapBuilder.ParamsBuilder.start()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeHelper.getWorkMode())
                .build<String, Any>())
    }

    private fun showFailResult(errorMessage: String) {
        iv_verify_icon.setImageResource(R.drawable.ic_verify_error)
        tv_verify_result.text = "校验失败"
        tv_verify_tips.text = errorMessage
        // A parent that calls setActionText after committing this fragment replaces this text.
        tv_verify_action.text = "重新认证"
        AppLogger.log("30116", MapBuilder.ParamsBuilder.start()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeHelper.getWorkMode())
                .build<String, Any>())
    }

    companion object {

        /**
         * The bundle is read only in loadArguments, so its keys must be set before the fragment is
         * attached.
         */
        fun newInstance(arguments: Bundle): FragmentLivenessResult {
            val fragment = FragmentLivenessResult()
            fragment.arguments = arguments
            return fragment
        }
    }
}
