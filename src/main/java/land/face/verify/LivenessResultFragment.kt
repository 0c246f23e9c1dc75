/*
 * Shows the outcome of a face liveness check. Once the activity is created, it reads the result
 * fields from the arguments and picks a success, SDK-defeat or failure display based on the
 * resultFrom string. Each display sets the icon, the title, the tip text and, where present, the
 * action label. The two failure displays also send a real-time log event. The host reads or
 * replaces the action label and attaches its click handler through the public methods, which only
 * work once the view exists.
 */
package land.face.verify

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R

import app.common.permission.WorkModeUtils
import app.fragment.nav.NavView
import app.util3.EventParams
import app.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_liveness_result.*

class LivenessResultFragment : BaseFragment() {

    /**
     * 结果码
     */
    var resultCode = 0
    /**
     * 检测结果提示语
     */
    var result = ""
    /**
     * 结果来源
     */
    var resultFrom = ""
    /**
     * 结果提示语：补充信息提示
     */
    var resultTip = ""
    /**
     * 来源页面
     */
    var landTrackSourceFrom = 1

    companion object {
        /**
         * Expected keys are resultCode, result, resultFrom, resultTip and land_track_source_from;
         * any missing key keeps its default.
         */
        fun newInstance(bundle: Bundle): LivenessResultFragment {
            val tabFace = LivenessResultFragment()
            tabFace.arguments = bundle
            return tabFace
        }
    }


    override fun createLayoutId(): Int {
        return R.layout.fragment_liveness_result
    }

    private fun initView() {

        // A missing bundle leaves the defaults 0, "", "", "" and 1.
        arguments?.apply {
            resultCode = getInt("resultCode", 0)
            result = getString("result", "")
            resultFrom = getString("resultFrom", "")
            resultTip = getString("resultTip", "")
            landTrackSourceFrom =
                getInt("land_track_source_from", 1)
        }

        // 来源为 3、4 时清除宿主页的当前标签
        if (landTrackSourceFrom == 3
            || landTrackSourceFrom == 4
        ) {
            (activity as? NavView)?.apply {
                // Runs only when the host activity implements NavView; otherwise the cast gives
                // null and nothing happens.
                setCurrentTab(-1)
            }
        }


        // For example, "verify_ok" with resultCode equal to R.string.verify_pass shows the default
        // success title, and any other code shows result as the title. An empty or unknown
        // resultFrom falls to the last branch, which shows the default failure title and the retry
        // label.
        if (TextUtils.equals("verify_ok", resultFrom)) {
            // resultCode is compared with a string resource id, so the caller must pass that id
            // itself.
            if (resultCode == R.string.verify_pass) {
                showSuccess(null, resultTip)
            } else {
                showSuccess(result, resultTip)
            }
        } else if (TextUtils.equals("sdk", resultFrom)) {
            showDefeat(result)
        } else if (TextUtils.equals("verify_fail_again", resultFrom)) {
            showFailure(result, resultTip, getString(R.string.retry_once))
        } else if (TextUtils.equals("verify_fail_server", resultFrom)) {
            showFailure(result, resultTip, getString(R.string.sure))
        } else if (TextUtils.equals("verify_fail_timeout", resultFrom)) {
            showFailure(result, resultTip, getString(R.string.i_know))
        } else {
            showFailure(null, resultTip, null)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The views are reached through synthetic properties, so this must run after the layout is
        // inflated.
        initView()
    }


    /**
     * 认证通过
     */
    private fun showSuccess(title: String?, successTip: String) {
        iv_verify_icon.setImageResource(R.drawable.ic_v_ok)
        // Only null falls back to verify_ok; an empty string is shown as an empty title.
        tv_verify_result.text = if (title != null) {
            title
        } else {
            getString(R.string.verify_ok)
        }
        // The overload that takes flags exists from API 24, and the tip may contain HTML markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_verify_tips.text = Html.fromHtml(successTip, Html.FROM_HTML_MODE_COMPACT)
        } else {
            tv_verify_tips.text = Html.fromHtml(successTip)
        }
    }

    /**
     * 认证失败
     */
    private fun showFailure(title: String?, failTip: String, actionText: String?) {
        iv_verify_icon.setImageResource(R.drawable.ic_v_error)
        tv_verify_result.text = if (title != null) {
            title
        } else {
            getString(R.string.verify_fail)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_verify_tips.text = Html.fromHtml(failTip, Html.FROM_HTML_MODE_COMPACT)
        } else {
            tv_verify_tips.text = Html.fromHtml(failTip)
        }
        // actionText is null only in the unknown-source branch, which then shows verify_retry.
        tv_verify_action.text = actionText ?: getString(R.string.verify_retry)

        // Event id 30116 marks this failure path and 30117 marks the defeat path; both carry the
        // current time in milliseconds and the work mode name.
        AppLogSender.setRealTimeLog(
            "30116",
            EventParams.factory
                .create()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeUtils.getWorkModeName())
                .params
        )
    }

    /**
     * 认证失败，提示重试
     */
    private fun showDefeat(result: String) {
        iv_verify_icon.setImageResource(R.drawable.ic_v_again)
        tv_verify_result.text = result
        // resultTip is ignored here, and the tip and action text are fixed strings.
        tv_verify_tips.text = getString(R.string.cert_defeat_tip)
        tv_verify_action.text = getString(R.string.retry_once)
        AppLogSender.setRealTimeLog(
            "30117",
            EventParams.factory
                .create()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeUtils.getWorkModeName())
                .params
        )
    }

    /**
     * 获取 Action 按钮文本
     */
    fun getActionText(): String {
        // Returns "" before the view is created or after it is destroyed, when the synthetic view
        // is null.
        return if (tv_verify_action != null) {
            tv_verify_action.text.toString()
        } else {
            ""
        }
    }

    /**
     * 设置 Action 监听
     */
    fun setOnActionClickListener(listener: View.OnClickListener) {
        // If called before the view exists, the listener is silently not set.
        tv_verify_action?.setOnClickListener(listener)
    }

    /**
     * 设置 Action 文本
     */
    fun setActionText(text: String) {
        // Set after onActivityCreated, because a value set earlier is either dropped or
        // overwritten by initView.
        tv_verify_action?.text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
