/*
 * Shows the result page after a face check, picking one of three layouts from the intent extras: a
 * failure reported by the SDK, a pass, or a failure from verification. onCreate reads the extras
 * once into fields, and the chosen show method sets the icon, title, tip and action button and
 * wires the button. The back key reads the extras again and, together with the failType set during
 * onCreate, either finishes or opens an exit confirmation dialog. Each retry goes through
 * onBackClicked, which starts the start-work flow with flow_type 2 and closes this page.
 */
package com.velvafen.mobile.android.resident.home.auth

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.utils.WorkModeHelper
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.velvafen.mobile.android.view.multidialog.MultiDialogView.Builder
import com.velvafen.mobile.android.view.multidialog.MultiDialogView.Style
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.view.setOnClick
import kotlinx.android.synthetic.main.activity_start_work_result.*

/**
 * 活体结束后的认证页面
 */
@Route(path = "/startwork/result")
class ActivityStartWorkResult : ImdadaActivity() {

    private var dialog: MultiDialogView? = null
    // Holds a string resource id, not a status number: it is compared against R.string.verify_pass
    // and the verify_fail ids, and a missing extra gives 0, which matches none of them.
    private var resultCode = 0
    private var result = ""
    private var resultFrom = ""
    private var fromSdk = false
    // Stays 0 unless set from resultCode; the action button and handleBackPressed both branch on
    // it, so it must be set in onCreate before either can fire.
    private var failType = 0
    private var successTip = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_start_work_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCloseClicked2()
    }

    private fun onCloseClicked2() {
        DevUtil.d("devtest", getIntentExtras().toString())
        resultCode = getIntentExtras().getInt("resultCode", 0)
        result = getIntentExtras().getString("result", "")
        resultFrom = getIntentExtras().getString("resultFrom", "")
        successTip = getIntentExtras().getString("successTip", "")
        // The "sdk" source is checked first and returns early, so resultCode is ignored in that
        // case and failType stays 0.
        fromSdk = TextUtils.equals("sdk", resultFrom)
        if (fromSdk) {
            showSdkFailure(result)
            return
        }
        //表示是认证通过后的跳转页面
        if (resultCode == R.string.verify_pass) {
            showVerifySuccess(successTip)
        } else {
            // Example: resultCode equal to R.string.verify_fail2 gives failType 2, so the button
            // reads 我知道了 and only finishes; any unknown code gives 0 and behaves the same way.
            failType = when (resultCode) {
                R.string.verify_fail1 -> 1
                R.string.verify_fail2 -> 2
                R.string.verify_fail3 -> 3
                else -> 0
            }
            DevUtil.d("devtest", "failType == $failType")
            showNetFailure(result)
        }
    }

    private fun showVerifySuccess(tips: String?) {
        iv_verify_icon.setImageResource(R.drawable.ic_verify_pass)
        tv_verify_result.text = "认证通过"
        tv_verify_tips.text = tips
        tv_verify_action.text = "返回首页"
        tv_verify_action.setOnClick { finish() }
    }

    private fun showSdkFailure(tips: String?) {
        iv_verify_icon.setImageResource(R.drawable.ic_verify_attention)
        tv_verify_result.text = tips
        tv_verify_tips.text = getString(R.string.cert_defeat_tip)

        tv_verify_action.text = "再试一次"
        // Retry starts the flow again through onBackClicked instead of just going back to the
        // previous page.
        tv_verify_action.setOnClick { onBackClicked() }
        AppLogger.log(
                "30117", MapBuilder.create()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeHelper.getWorkMode())
                .build()
        )
    }

    private fun showNetFailure(tips: String?) {
        iv_verify_icon.setImageResource(R.drawable.ic_verify_error)
        tv_verify_result.text = "校验失败"
        tv_verify_tips.text = tips

        // The label and the click handler switch on the same failType, so they must be changed
        // together; only type 1 offers re-verification, and every other type closes the page.
        tv_verify_action.text = when (failType) {
            1 -> "重新认证"
            2 -> "我知道了"
            3 -> "我知道了"
            else -> "我知道了" //默认情况，finish
        }
        tv_verify_action.setOnClick {
            when (failType) {
                1 -> onBackClicked()
                2 -> finish()
                3 -> finish()
                else -> finish()
            }
        }
        AppLogger.log(
                "30116", MapBuilder.create()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeHelper.getWorkMode())
                .build()
        )
    }

    // Always returns true, so back presses are handled here. The SDK case and failType 1 ask for
    // confirmation before leaving, while a pass or any other failure closes at once.
    override fun handleBackPressed(): Boolean {
        val resultFrom = getIntentExtras().getString("resultFrom")
        val resultCode = getIntentExtras().getInt("resultCode")
        if (TextUtils.equals("sdk", resultFrom)) {
            onCloseClicked()
            return true
        } else {
            if (resultCode == R.string.verify_pass) {
                finish()
            } else {
                when (failType) {
                    1 -> onCloseClicked()
                    2 -> finish()
                    3 -> finish()
                    else -> finish()//如果没有获取到failType，需要关闭页面
                }
            }
        }
        return true
    }

    private fun onCloseClicked() {
        // The dialog is built once and reused. The isShowing check stops repeated back presses
        // from showing it again while it is already open.
        if (dialog == null) {
            dialog = Builder(this, Style.Alert, 2, "exitStartWork")
                    .setTitle("确定退出吗？")
                    .setMessage("未完成人脸校验无法开工接单，是否确认退出")
                    .setOtherTitles(arrayOf<String>("继续校验"))
                    .setCancelTitle("我要退出")
                    .setOnItemClickListener(object : DialogItemClickListener(getActivity() as Activity) {
                        override fun onDialogItemClick(content: Any, which: Int) {
                            // The code treats which == -1 as the 我要退出 cancel title and closes the
                            // page; any other index, here only 继续校验, starts verification again.
                            if (which == -1) {
                                //取消
                                finish()
                            } else {
                                //继续校验
                                onBackClicked()
                            }
                        }
                    }).create()
        }
        dialog.run {
            if (!this!!.isShowing()) {
                this.show()
            }
        }
    }

    // flow_type 2 is the value the retry paths send to AppNavigator.startWorkFlow; finish runs
    // after the launch so this page is not left under the new flow.
    private fun onBackClicked() {
        val args = Bundle()
        args.putInt("flow_type", 2)
        AppNavigator.startWorkFlow(args)
        finish()
    }

    companion object
}
