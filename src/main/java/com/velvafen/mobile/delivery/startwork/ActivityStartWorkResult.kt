/*
 * Shows the outcome of a start-work verification, using the intent extras to pick a success,
 * failure or retry layout for one shared icon, title, tips text and action button. onCreate calls
 * initView, which reads the extras and sets failType; showFailView's button and isBackBlocked both
 * read failType later. When resultFrom is "sdk", the retry layout is shown whatever resultCode
 * holds. Every restart path goes through finishWithFlow, which opens the liveness route and closes
 * this screen. The exit dialog is built on first use and then reused.
 */
package com.velvafen.mobile.delivery.startwork

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import app.util3.EventParams
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import app.dialog.callback2.BaseDialogHelper
import k.y.a.f.capture.subscribeThrottledClick
import kotlinx.android.synthetic.main.activity_start_work_result.*

@Route(path = "/startwork/result")
class ActivityStartWorkResult : ImdadaActivity() {

    // Holds a string resource id that is matched against R.string.verify_pass and verify_fail1 to
    // verify_fail3; the default 0 matches none of them, so it takes the else branch.
    private var resultCode = 0
    private var result = ""
    private var resultFrom = ""
    // Set to 1, 2 or 3 for verify_fail1 to verify_fail3, and 0 for any other non-pass code. It
    // must be set before showFailView runs, because that method chooses the button label and click
    // action from it.
    private var failType = 0

    private var successTip = ""

    private var fromSdk = false
    // Null until showExitDialog first runs; later calls reuse the same instance.
    private var exitDialog: MultiDialogView? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_start_work_result
    }

    private fun initView() {
        DevUtil.d("verifyResult", getIntentExtras().toString())
        resultCode = getIntentExtras().getInt("resultCode", 0)
        result = getIntentExtras().getString("result", "")
        resultFrom = getIntentExtras().getString("resultFrom", "")
        successTip = getIntentExtras().getString("successTip", "")
        // TextUtils.equals accepts nulls, and the extra defaults to "", so a missing resultFrom
        // counts as not coming from the sdk.
        fromSdk = TextUtils.equals("sdk", resultFrom)
        if (fromSdk) {
            showRetryView(result)
        } else {
            // For example, a resultCode of R.string.verify_fail2 sets failType 2, so the button
            // reads i_know and a tap only finishes the screen.
            when (resultCode) {
                R.string.verify_pass -> showSuccessView(successTip)
                R.string.verify_fail1 -> {
                    failType = 1
                    DevUtil.d("verifyResult", "failType == $failType")
                    showFailView(result)
                }
                R.string.verify_fail2 -> {
                    failType = 2
                    DevUtil.d("verifyResult", "failType == $failType")
                    showFailView(result)
                }
                R.string.verify_fail3 -> {
                    failType = 3
                    DevUtil.d("verifyResult", "failType == $failType")
                    showFailView(result)
                }
                else -> {
                    failType = 0
                    DevUtil.d("verifyResult", "failType == $failType")
                    showFailView(result)
                }
            }
        }
    }


    // The success button only closes the screen, and no log event is sent on this path.
    private fun showSuccessView(successTip: String) {
        iv_verify_icon.setImageResource(R.drawable.ic_v_ok)
        tv_verify_result.text = getString(R.string.verify_pass)

        tv_verify_tips.text = successTip

        tv_verify_action.text = getString(R.string.back_home)
        tv_verify_action.subscribeThrottledClick {
            finish()
        }
    }

    private fun showFailView(result: String) {
        iv_verify_icon.setImageResource(R.drawable.ic_v_error)
        tv_verify_result.text = getString(R.string.verify_fail)

        // On failure the tips line shows the result text passed in the extras, not a fixed string.
        tv_verify_tips.text = result

        // Only failType 1 gets the retry label; every other value shows i_know.
        tv_verify_action.text = when (failType) {
            1 -> {
                getString(R.string.verify_retry)
            }
            2 -> {
                getString(R.string.i_know)
            }
            3 -> {
                getString(R.string.i_know)
            }
            else -> {
                getString(R.string.i_know)
            }
        }

        // failType 1 restarts the liveness flow; every other value just finishes.
        tv_verify_action.subscribeThrottledClick {
            when (failType) {
                1 -> {
                    finishWithFlow()
                }
                2 -> {
                    finish()
                }
                3 -> {
                    finish()
                }
                else -> {
                    finish()
                }
            }
        }

        // A real-time event carrying the current time and the work mode name is sent each time the
        // failure layout is shown.
        AppLogSender.setRealTimeLog(
            "30116",
            EventParams.factory.empty()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeUtils.getWorkModeName())
                .params
        )
    }


    // In the retry layout the result text becomes the title, and the fixed cert_defeat_tip string
    // fills the tips line.
    private fun showRetryView(result: String) {
        iv_verify_icon.setImageResource(R.drawable.ic_v_again)
        tv_verify_result.text = result

        tv_verify_tips.text = getString(R.string.cert_defeat_tip)

        tv_verify_action.text = getString(R.string.retry_once)
        tv_verify_action.subscribeThrottledClick {
            finishWithFlow()
        }
        AppLogSender.setRealTimeLog(
            "30117",
            EventParams.factory.empty()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeUtils.getWorkModeName())
                .params
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    // The bundle passes flow_type 2 to the liveness route. finish() is called after the route
    // opens, so this screen does not stay on the back stack.
    private fun finishWithFlow() {
        val bundle = Bundle()
        bundle.putInt("flow_type", 2)
        RouteNavigator.openLiveness(bundle)
        finish()
    }

    // Reads the extras again instead of the fields. It returns true on every path, so this method
    // handles back itself: sdk results and failType 1 ask for confirmation through the exit
    // dialog, and every other case finishes directly.
    override fun isBackBlocked(): Boolean {
        val rfrom = getIntentExtras().getString("resultFrom")
        val resCode = getIntentExtras().getInt("resultCode")
        if (TextUtils.equals("sdk", rfrom)) {
            showExitDialog()
        } else {
            if (resCode == R.string.verify_pass) {
                finish()
            } else {
                when (failType) {
                    1 -> {
                        showExitDialog()
                    }
                    2 -> {
                        finish()
                    }
                    3 -> {
                        finish()
                    }
                    else -> {
                        finish()
                    }
                }
            }
        }

        return true
    }

    private fun showExitDialog() {
        // The dialog is built only once, so repeated back presses reuse the same dialog instead of
        // stacking new ones.
        if (exitDialog == null) {
            exitDialog = MultiDialogView
                .Builder(
                    this, MultiDialogView.Style.Alert,
                    2, "exitStartWork"
                )
                .setTitle(getString(R.string.sure_exit))
                .setMessage(getString(R.string.exit_verify_dialog_msg))
                .setDestructiveButtons(getString(R.string.continue_verify))
                .setCancelText(getString(R.string.exit_verify))
                .setOnDialogItemClickListener(object : BaseDialogHelper(this@ActivityStartWorkResult) {
                    // A which value of -1 closes the screen; any other value restarts the liveness
                    // flow.
                    override fun onDialogItemClick(obtag: Any, which: Int) {
                        when (which) {
                            -1 -> finish()
                            else -> finishWithFlow()
                        }
                    }
                })
                .create()
        }
        // Calls show only when the dialog is not already visible.
        if (!exitDialog!!.isShowing) {
            exitDialog!!.show()
        }
    }

    companion object
}
