/*
 * Shows the outcome of a face check from a Bundle holding result, resultCode, resultFrom and
 * resultTip. initView reads these arguments once the activity exists and picks an icon, title,
 * HTML tip and action label. resultFrom chooses between success, a retry-once screen for the sdk
 * source, and failures with different action labels. The host reads or replaces the action label
 * and attaches its click handler through the public accessors.
 */
package face.verify

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import app.base.fragment.BaseFragment
import com.velvafen.mobile.freight.R
import com.pelbeza.commons.tools.DevUtil
import kotlinx.android.synthetic.main.fragment_liveness_result.*

class LivenessResultFragment : BaseFragment() {

    private var resultCode = 0
    private var result = ""
    private var resultFrom = ""
    private var resultTip = ""

    override fun createLayoutId(): Int {
        return R.layout.fragment_liveness_result
    }

    private fun showFailure(title: String?, failTip: String, actionText: String?) {
        iv_verify_icon.setImageResource(R.drawable.ic_v_error)
        // A null title falls back to verify_fail and a null actionText falls back to verify_retry;
        // the tip is parsed as HTML.
        tv_verify_result.text = if (title != null) title else getString(R.string.verify_fail)
        // The mode-taking fromHtml overload exists only from API 24 (N), so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_verify_tips.text = Html.fromHtml(failTip, Html.FROM_HTML_MODE_COMPACT)
        } else {
            tv_verify_tips.text = Html.fromHtml(failTip)
        }
        tv_verify_action.text = if (actionText != null) actionText else getString(R.string.verify_retry)
    }

    private fun showAgainResult(result: String) {
        iv_verify_icon.setImageResource(R.drawable.ic_v_again)
        tv_verify_result.text = result
        tv_verify_tips.text = getString(R.string.cert_defeat_tip)
        tv_verify_action.text = getString(R.string.retry_once)
    }

    private fun showSuccess(title: String?, successTip: String) {
        iv_verify_icon.setImageResource(R.drawable.ic_v_ok)
        tv_verify_result.text = if (title != null) title else getString(R.string.verify_ok)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_verify_tips.text = Html.fromHtml(successTip, Html.FROM_HTML_MODE_COMPACT)
        } else {
            tv_verify_tips.text = Html.fromHtml(successTip)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        DevUtil.d("dev_user", arguments.toString())
        // arguments must be set, as newInstance does, or !! throws; missing keys fall back to 0 or
        // an empty string.
        resultCode = arguments!!.getInt("resultCode", 0)
        result = arguments!!.getString("result", "")
        resultFrom = arguments!!.getString("resultFrom", "")
        resultTip = arguments!!.getString("resultTip", "")

        // The presenter's "net" source and any unknown source reach the last branch, which shows
        // the default failure title and retry label. Success shows the default title only when
        // resultCode equals R.string.verify_pass.
        when {
            TextUtils.equals("verify_ok", resultFrom) -> if (resultCode == R.string.verify_pass) showSuccess(null, resultTip) else showSuccess(result, resultTip)
            TextUtils.equals("sdk", resultFrom) -> showAgainResult(result)
            TextUtils.equals("verify_fail_again", resultFrom) -> showFailure(result, resultTip, getString(R.string.retry_once))
            TextUtils.equals("verify_fail_server", resultFrom) -> showFailure(result, resultTip, getString(R.string.sure))
            TextUtils.equals("verify_fail_no_retry", resultFrom) -> showFailure(result, resultTip, getString(R.string.i_know))
            else -> showFailure(null, resultTip, null)
        }
    }

    fun getActionText(): String {
        // The synthetic view is null before the layout exists or after it is destroyed; the getter
        // then returns an empty string and the setters do nothing.
        return tv_verify_action?.getText()?.toString().orEmpty()
    }

    fun setActionText(text: String) {
        tv_verify_action?.setText(text)
    }

    fun setOnActionClickListener(listener: View.OnClickListener) {
        tv_verify_action?.setOnClickListener(listener)
    }

    companion object {

        fun newInstance(bundle: Bundle): LivenessResultFragment {
            val fragment = LivenessResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
