/*
 * Shows the outcome of a start-work verification and sends the user onward. In onCreate,
 * onCloseClicked2 reads the extras once and picks one of three screens. An SDK failure is shown
 * when resultFrom is "sdk", and success when resultCode equals R.string.verify_pass. Any other
 * code gives a failure screen whose failType (1, 2 or 0) comes from that code. The action button
 * and the back key then either finish, post ImmediateModeEvent, restart the work flow with
 * flow_type 3, or open an exit-confirmation dialog. Back handling later reads the failType set
 * during onCreate.
 */
package com.velvafen.mobile.android.resident.home.auth

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.ImmediateModeEvent
import com.velvafen.mobile.android.utils.WorkModeHelper
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.ext.click as onClick

import org.greenrobot.eventbus.EventBus

@Route(path = "/inshopresult/activity")
class ActivityStartInshopWorkResult : ImdadaActivity() {
    /**
     * Built on first use by onCloseClicked and then reused, so repeated back presses reuse one
     * dialog.
     */
    private var dialogView: MultiDialogView? = null
    /**
     * True when resultFrom is "sdk"; the SDK path ignores resultCode entirely.
     */
    private var isSdkFlow: Boolean = false
    private var resultCode = 0
    private var result = ""
    private var resultFrom = ""
    private var successTip = ""
    /**
     * Set to 1 for verify_fail1, 2 for verify_fail2 and 0 otherwise; it stays 0 on the success and
     * SDK screens. Only the value 1 changes behaviour, offering re-authentication instead of
     * closing.
     */
    private var failType = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_resident_start_work_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCloseClicked2()
    }

    private fun onCloseClicked2() {
        DevUtil.d("haoran", getIntentExtras().toString())
        // resultCode is compared against string resource ids, so callers must pass one of those
        // ids; a missing extra yields 0 and falls to the generic failure branch.
        resultCode = getIntentExtras().getInt("resultCode", 0)
        result = getIntentExtras().getString("result", "")
        resultFrom = getIntentExtras().getString("resultFrom", "")
        successTip = getIntentExtras().getString("successTip", "")
        // The match is exact and case-sensitive; a missing resultFrom gives "" and so takes the
        // non-SDK path.
        isSdkFlow = TextUtils.equals("sdk", resultFrom)

        if (isSdkFlow) {
            showSdkFailure(result)
            return
        }
        when (resultCode) {
            R.string.verify_pass -> showVerifySuccess(successTip)
            R.string.verify_fail1 -> {
                failType = 1
                DevUtil.d("haoran", "failType == $failType")
                showNetFailure(result)
            }
            // Apart from the stored failType, verify_fail2 and the else branch behave identically.
            R.string.verify_fail2 -> {
                failType = 2
                DevUtil.d("haoran", "failType == $failType")
                showNetFailure(result)
            }
            else -> {
                failType = 0
                DevUtil.d("haoran", "failType == $failType")
                showNetFailure(result)
            }
        }
    }

    // region 校验通过显示
    private fun showVerifySuccess(successTip: String) {
        (findViewById<View>(R.id.iv_verify_icon) as ImageView).setImageResource(R.drawable.ic_v_ok)
        (findViewById<View>(R.id.tv_verify_result) as TextView).text = "人脸校验成功"
        (findViewById<View>(R.id.tv_verify_tips) as TextView).text = successTip
        (findViewById<View>(R.id.tv_verify_tips) as TextView).visibility = View.GONE
        (findViewById<TextView>(R.id.tv_verify_action)).text = "立即开工"
        // These are the same two steps that back performs on a success result.
        findViewById<TextView>(R.id.tv_verify_action).onClick {
            finish()
            EventBus.getDefault().post(ImmediateModeEvent())
        }
    }
    //endregion

    // region 校验失败显示 sdk
    private fun showSdkFailure(failTip: String) {
        (findViewById<View>(R.id.iv_verify_icon) as ImageView).setImageResource(R.drawable.ic_v_again)
        (findViewById<View>(R.id.tv_verify_result) as TextView).text = failTip
        (findViewById<View>(R.id.tv_verify_tips) as TextView).text = getString(R.string.cert_defeat_tip)
        (findViewById<TextView>(R.id.tv_verify_action)).text = "再试一次"

        (findViewById<TextView>(R.id.tv_verify_action)).onClick {
            // Retrying from an SDK failure always restarts the flow; this screen offers no plain
            // close button.
            proceedToFlow()
        }

        //再试一次
        AppLogger.log("30117", MapBuilder.create().put("action_time", System.currentTimeMillis()).put("work_mode", WorkModeHelper.getWorkMode()).build<String, Any>())
    }
    //endregion

    // region 校验失败显示
    private fun showNetFailure(failTip: String) {
        (findViewById<View>(R.id.iv_verify_icon) as ImageView).setImageResource(R.drawable.ic_v_error)
        (findViewById<View>(R.id.tv_verify_result) as TextView).text = "校验失败"
        (findViewById<View>(R.id.tv_verify_tips) as TextView).text = failTip
        (findViewById<TextView>(R.id.tv_verify_action)).text = if (failType == 1) "重新认证" else "我知道了"

        (findViewById<TextView>(R.id.tv_verify_action)).onClick {
            // Only failType 1 retries; verify_fail2 and unknown codes just close the screen.
            if (failType == 1) {
                proceedToFlow()
            } else {
                finish()
            }
        }
        //校验失败
        AppLogger.log("30116", MapBuilder.create().put("action_time", System.currentTimeMillis()).put("work_mode", WorkModeHelper.getWorkMode()).build<String, Any>())
    }
    //endregion




    override fun handleBackPressed(): Boolean {
        // Re-reads the extras instead of using the fields; getInt defaults to 0 when the code is
        // missing, which lands in the else branch.
        val resultFrom = getIntentExtras().getString("resultFrom")
        val resultCode = getIntentExtras().getInt("resultCode")

        // An SDK failure asks for confirmation instead of closing straight away.
        if (TextUtils.equals("sdk", resultFrom)) {
            onCloseClicked()
            return true
        }

        when (resultCode) {
        //校验成功点击关闭按钮，要模拟点击‘立即开工’按钮，首先将当前活篮页面关闭，
            R.string.verify_pass -> {
                finish()
                EventBus.getDefault().post(ImmediateModeEvent())
            }
            else -> if (failType == 1) {
                // With failType 1, the exit dialog is shown; any other failure closes directly.
                onCloseClicked()
            } else {
                finish()
            }
        }
        return true
    }

    private fun onCloseClicked() {
        if (dialogView == null) {
            dialogView = MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "exitStartWork")
                    .setTitle("确认退出吗？")
                    .setMessage("开工完成后才可以接单。您的开工未完成，是否确认退出？")
                    .setOtherTitles(*arrayOf("继续操作")).setCancelTitle("确认退出")
                    .setOnItemClickListener2(object : DialogItemClickListener(getContext()) {
                        override fun onDialogItemClick(o: Any, which: Int) {
                            // The positive button closes the screen; any other button restarts the
                            // flow.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                finish()

                            } else {
                                proceedToFlow()
                            }
                        }
                    }).build()
        }
        // Calling show() is skipped while the dialog is already visible.
        if (!dialogView!!.isShowing()) {
            dialogView!!.show()
        }
    }



    private fun proceedToFlow() {
        onBackClicked()
    }

    private fun onBackClicked() {
        val bundle = Bundle()
        // flow_type 3 is the only value this screen passes to AppNavigator.startWorkFlow;
        // finishing afterwards removes this result screen from the stack.
        bundle.putInt("flow_type", 3)
        AppNavigator.startWorkFlow(bundle)
        finish()
    }

    companion object
}
