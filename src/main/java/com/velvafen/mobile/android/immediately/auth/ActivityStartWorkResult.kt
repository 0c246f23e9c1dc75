/*
 * Shows the outcome of the start-work face check, using the extras in the launching intent. If
 * resultFrom is "sdk", it shows the SDK failure layout. Otherwise resultCode is compared with
 * string resource IDs: verify_pass shows success, verify_fail1 to verify_fail3 set failType 1 to
 * 3, and anything else sets 0 and shows the network failure layout. The action button and the back
 * key both route on the same state. SDK failures and failType 1 lead back into the flow through
 * openNextStep or the exit dialog, while every other case just finishes.
 */
package com.velvafen.mobile.android.immediately.auth

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.FlowNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.extension.onSingleClick

@Route(path = "/startwork/result")
class ActivityStartWorkResult : ImdadaActivity() {

    /**
     * Holds a string resource ID rather than a plain number. It is 0 when the extra is missing,
     * which matches no branch and so gives failType 0.
     */
    private var resultCode: Int = 0
    private var isSdkResult: Boolean = false
    /**
     * Only 1 changes behaviour, because it means retry. It is assigned only on the non-SDK path,
     * and handleBackPressed reads it as well.
     */
    private var failType = 0
    private var resultText: String = ""
    private var resultFrom: String = ""
    private var successTip: String = ""
    /**
     * Built lazily by showExitDialog on first use and reused afterwards.
     */
    private var exitDialog: MultiDialogView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_start_work_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindResultFromIntent()
    }

    private fun bindResultFromIntent() {
        DevUtil.d("zhangsan", (getIntentExtras().toString()))
        resultCode = getIntentExtras().getInt("resultCode", 0)
        resultText = getIntentExtras().getString("result", "")
        resultFrom = getIntentExtras().getString("resultFrom", "")
        successTip = getIntentExtras().getString("successTip", "")
        // TextUtils.equals accepts null, so only an exact "sdk" takes the SDK branch.
        isSdkResult = TextUtils.equals("sdk", resultFrom)
        // The early return leaves failType at 0. handleBackPressed checks the "sdk" source first,
        // so SDK results still get the exit dialog.
        if (isSdkResult) {
            updateFailBySdk(resultText)
            return
        }
        failType = when (resultCode) {
            // Returning inside the when skips both the failType assignment and updateFailByNet.
            // For example, verify_pass leaves failType at 0 and shows only the success layout.
            R.string.verify_pass -> {
                updateSuccess(successTip)
                return
            }
            R.string.verify_fail1 -> 1
            R.string.verify_fail2 -> 2
            R.string.verify_fail3 -> 3
            else -> 0
        }
        DevUtil.d("zhangsan", "failType == " + failType)
        // The result extra becomes the tip line under the fixed headline. For example,
        // verify_fail2 gives failType 2, so the button finishes the page.
        updateFailByNet(resultText)
    }

    private fun updateSuccess(tips: String) {
        findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_verify_pass)
        findViewById<TextView>(R.id.tv_verify_result).text = "认证通过"
        findViewById<TextView>(R.id.tv_verify_tips).text = tips
        findViewById<TextView>(R.id.tv_verify_action).text = "返回首页"
        findViewById<TextView>(R.id.tv_verify_action).onSingleClick {
            finish()
        }
    }

    /**
     * For SDK failures the passed text is the headline and the tip comes from a fixed resource.
     * The button always restarts the flow.
     */
    private fun updateFailBySdk(text: String) {
        findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_verify_attention)
        findViewById<TextView>(R.id.tv_verify_result).text = text
        findViewById<TextView>(R.id.tv_verify_tips).text = getString(R.string.cert_defeat_tip)
        findViewById<TextView>(R.id.tv_verify_action).text = "再试一次"
        findViewById<TextView>(R.id.tv_verify_action).onSingleClick {
            openNextStep()
        }
    }

    private fun updateFailByNet(text: String) {
        findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_verify_error)
        findViewById<TextView>(R.id.tv_verify_result).text = "校验失败"
        findViewById<TextView>(R.id.tv_verify_tips).text = text
        // Only type 1 gets a distinct label; 2, 3 and the fallback share one label.
        findViewById<TextView>(R.id.tv_verify_action).text = when (failType) {
            1 -> "重新认证"
            2 -> "我知道了"
            3 -> "我知道了"
            else -> "我知道了"
        }
        findViewById<TextView>(R.id.tv_verify_action).onSingleClick {
            // Same mapping as the label: 1 restarts the flow, and every other value closes the
            // page.
            when (failType) {
                1 -> openNextStep()
                2 -> finish()
                3 -> finish()
                else -> finish()
            }
        }
    }

    /**
     * desc: 以 flow_type = 2 重新发起流程并关闭当前页面
     */
    private fun openNextStep() {
        val bundle = Bundle()
        bundle.putInt("flow_type", 2)
        // The page finishes only after navigate is called, so the restarted flow is launched
        // before this result page closes.
        FlowNavigator.navigate(bundle)
        finish()
    }

    override fun handleBackPressed(): Boolean {
        // Re-reads the extras instead of using the fields. getString has no default here, so from
        // may be null, which TextUtils.equals handles as "not sdk".
        val from = getIntentExtras().getString("resultFrom")
        val code = getIntentExtras().getInt("resultCode")
        if (TextUtils.equals("sdk", from)) {
            showExitDialog()
        } else {
            if (code == R.string.verify_pass) {
                finish()
            } else {
                when (failType) {
                    1 -> showExitDialog()
                    2 -> finish()
                    3 -> finish()
                    else -> finish()
                }
            }
        }
        // Returns true in every branch, so this method always handles the back press itself,
        // either by finishing or by showing the dialog.
        return true
    }

    private fun showExitDialog() {
        // The dialog is built once; repeated back presses reuse the same instance.
        if (exitDialog == null) {
            exitDialog = MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "exitStartWork")
                    .setTitle("确定退出吗？")
                    .setMessage("未完成人脸校验无法开工接单，是否确认退出")
                    .setOtherTitles(arrayOf("继续校验"))
                    .setNegativeButton("我要退出")
                    .setOnItemClickListener2(object : DialogItemClickListener(getActivity()) {
                        override fun onDialogItemClick(o: Any, position: Int) {
                            // Position -1 finishes the page; every other position restarts
                            // verification through openNextStep.
                            if (position == -1) {
                                finish()
                            } else {
                                openNextStep()
                            }
                        }
                    }).create()
        }
        // Skipping show while the dialog is already visible avoids showing it twice on repeated
        // back presses.
        if (!exitDialog!!.isShowing()) {
            exitDialog!!.show()
        }
    }

    companion object
}
