/*
 * Shows the outcome of a liveness check on one screen: an icon, a result line, a tip line and an
 * action button. The creator passes a Bundle through newInstance. Once the activity is created,
 * initFromArguments reads the four values and uses resultFrom to choose among three renderers,
 * which all fill the same views. The sdk-retry and failure renderers also send a real-time log
 * event with the current time and work mode. The host reads or changes the action button's text
 * and click listener through public methods, which do nothing until the view exists.
 */
package com.velvafen.mobile.land.track.fragments.liveness

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvafen.basic.module.applog.v3.AppLogSender as AppLogger
import app.common.permission.WorkModeUtils
import com.velvafen.mobile.land.R
import app.base.fragment.BaseFragment as BaseMvpFragment
import com.pelbeza.commons.tools.DevUtil
import app.util3.EventParams

class FragmentLivenessResult : BaseMvpFragment() {

	/**
	 * Compared against a string resource id, so it holds a resource id rather than a plain status
	 * number.
	 */
	private var resultCode: Int = 0
	private var result: String = ""
	private var resultFrom: String = ""
	private var resultTip: String = ""

	fun setOnActionClickListener(listener: View.OnClickListener) {
		if (getCachedView(R.id.tv_verify_action) != null) {
			(getCachedView(R.id.tv_verify_action) as TextView).setOnClickListener(listener)
		}
	}

	fun setActionText(text: String) {
		if (getCachedView(R.id.tv_verify_action) != null) {
			val actionView = getCachedView(R.id.tv_verify_action) as TextView
			actionView.text = text
		}
	}

	/**
	 * Returns an empty string while the view is not available.
	 */
	fun getActionText(): String {
		var text = ""
		if (getCachedView(R.id.tv_verify_action) != null) {
			val actionView = getCachedView(R.id.tv_verify_action) as TextView
			text = actionView.text.toString()
		}
		return text
	}

	/**
	 * Looks the view up on every call; it returns null before the fragment's view is created or
	 * after it is destroyed, which is why the public methods check it first.
	 */
	private fun getCachedView(id: Int): View? = view?.findViewById(id)

	override fun createLayoutId(): Int {
		return R.layout.fragment_liveness_result
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// The layout views already exist at this point, so the casts in the show methods can find
		// them.
		initFromArguments()
	}

	private fun initFromArguments() {
		DevUtil.d("devlog", arguments.toString())
		// Arguments must be set, normally by newInstance, or these calls throw; keys that are
		// absent default to 0 or to an empty string.
		resultCode = arguments!!.getInt("resultCode", 0)
		result = arguments!!.getString("result", "")
		resultFrom = arguments!!.getString("resultFrom", "")
		resultTip = arguments!!.getString("resultTip", "")
		// For example, "verify_ok" with resultCode equal to R.string.verify_pass shows the default
		// success text, while any other code shows the passed result; an unknown or empty
		// resultFrom falls through to a generic failure with default texts.
		if (TextUtils.equals("verify_ok", resultFrom)) {
			if (resultCode == R.string.verify_pass) {
				showSuccess(null, resultTip)
			} else {
				showSuccess(result, resultTip)
			}
		} else if (TextUtils.equals("sdk", resultFrom)) {
			showDefeat(result)
		} else if (TextUtils.equals("verify_fail_again", resultFrom)) {
			// This case and the next differ only in the button label.
			showFailure(result, resultTip, getString(R.string.retry_once))
		} else if (TextUtils.equals("verify_fail_server", resultFrom)) {
			showFailure(result, resultTip, getString(R.string.sure))
		} else {
			showFailure(null, resultTip, null)
		}
	}

	private fun showSuccess(result: String?, resultTip: String) {
		val resultIcon = getCachedView(R.id.iv_verify_icon) as ImageView
		resultIcon.setImageResource(R.drawable.ic_v_ok)
		val resultText = getCachedView(R.id.tv_verify_result) as TextView
		resultText.text = result ?: getString(R.string.verify_ok)
		// The two-argument fromHtml exists from API 24; older versions use the one-argument form,
		// and either way resultTip may carry HTML markup.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			val tipView = getCachedView(R.id.tv_verify_tips) as TextView
			tipView.text = Html.fromHtml(resultTip, Html.FROM_HTML_MODE_COMPACT)
		} else {
			val tipView = getCachedView(R.id.tv_verify_tips) as TextView
			tipView.text = Html.fromHtml(resultTip)
		}
	}

	private fun showDefeat(result: String?) {
		val resultIcon = getCachedView(R.id.iv_verify_icon) as ImageView
		resultIcon.setImageResource(R.drawable.ic_v_again)
		val resultText = getCachedView(R.id.tv_verify_result) as TextView
		// A null result leaves this line empty, since there is no default text here.
		resultText.text = result
		val tipView = getCachedView(R.id.tv_verify_tips) as TextView
		tipView.text = getString(R.string.cert_defeat_tip)
		val actionView = getCachedView(R.id.tv_verify_action) as TextView
		actionView.text = getString(R.string.retry_once)

		// The sdk case logs event 30117, failures log 30116, and success logs nothing.
		AppLogger.setRealTimeLog("30117", EventParams.create().put("action_time", System.currentTimeMillis()).put("work_mode", WorkModeUtils.getWorkMode()).build())
	}

	private fun showFailure(result: String?, resultTip: String, action: String?) {
		val resultIcon = getCachedView(R.id.iv_verify_icon) as ImageView
		resultIcon.setImageResource(R.drawable.ic_v_error)
		val resultText = getCachedView(R.id.tv_verify_result) as TextView
		resultText.text = result ?: getString(R.string.verify_fail)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			val tipView = getCachedView(R.id.tv_verify_tips) as TextView
			tipView.text = Html.fromHtml(resultTip, Html.FROM_HTML_MODE_COMPACT)
		} else {
			val tipView = getCachedView(R.id.tv_verify_tips) as TextView
			tipView.text = Html.fromHtml(resultTip)
		}
		val actionView = getCachedView(R.id.tv_verify_action) as TextView
		// A null action falls back to the verify_retry label, which is what the generic else
		// branch uses.
		actionView.text = action ?: getString(R.string.verify_retry)

		AppLogger.setRealTimeLog("30116", EventParams.create().put("action_time", System.currentTimeMillis()).put("work_mode", WorkModeUtils.getWorkMode()).build())
	}

	companion object {

		/**
		 * The Bundle becomes the arguments that initFromArguments reads, so it should carry
		 * resultCode, result, resultFrom and resultTip.
		 */
		fun newInstance(extra: Bundle): FragmentLivenessResult {
			val fragment = FragmentLivenessResult()
			fragment.arguments = extra
			return fragment
		}
	}
}
