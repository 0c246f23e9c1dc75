/*
 * Shows the outcome of a security verification step and drives what happens next from a single
 * button. Route injection fills verifyResult, sourceType and sessionId. showResult then picks the
 * failure or success layout from verifyResult, and the button handler uses the same test to either
 * close pages or call the presenter with the session id. Pages in this flow share
 * CloseSecureVerifyPageEvent and LoginSuccessEvent on the event bus, and each subscriber finishes
 * itself on either, so posting one event closes every registered page. The back key never closes
 * the page directly: it either posts the close event or asks first in a dialog.
 */
package com.velvafen.mobile.delivery.user.security

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util3.AppContextHolder
import app.core.click.ClickDebounceUtils
import app.dialog.callback2.BaseDialogHelper
import app.zalmeno.verify.SecureVerifyLoginPresenter
import k.i.g.f.g0.verify.view.VerifyStartView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.CloseSecureVerifyPageEvent
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent
import com.velvafen.mobile.delivery.pojo.security.ZalmeNoVerifyResult
import com.velvafen.mobile.delivery.user.phone.ActivityChangePhone
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/user/security/verifyResultActivity")
class SecureVerifyResultActivity : ImdadaActivity(), VerifyStartView {

    /**
     * Used only on the success path of the button; Kotlin throws
     * UninitializedPropertyAccessException if it is read before it has been assigned.
     */
    lateinit var presenter: SecureVerifyLoginPresenter

    @Autowired(name = "security_verify_result")
    @JvmField
    var verifyResult: ZalmeNoVerifyResult? = null

    /**
     * Compared with SourceType values. The default -1 matches none of them, so the when blocks
     * fall to their else branches: empty dialog text, a Back label and no presenter call.
     */
    @Autowired(name = "security_verify_source")
    @JvmField
    var sourceType: Int = -1

    /**
     * Passed unchanged to the presenter; it stays empty if the route supplies no value.
     */
    @Autowired(name = "security_verify_session_id")
    @JvmField
    var sessionId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_secure_verify_result
    }

    @Subscribe
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        finish()
    }

    @Subscribe
    fun onCloseSecureVerifyPageEvent(event: CloseSecureVerifyPageEvent) {
        finish()
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Registering here is what lets the two @Subscribe handlers finish this page when any page
        // in the flow posts an event.
        eventBus.register(this)
        // Fills the @Autowired fields that showResult and the click handler read; if this had not
        // run, verifyResult would still be null and the success layout would be shown.
        ARouter.getInstance().inject(this)
        activityComponent.openSecureVerifyResult(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showResult()
        bindClickListeners()
    }

    /**
     * Always returns true, so the back key is consumed here. A non-null result whose isPass() is
     * false or null closes the flow at once; a missing or passing result asks for confirmation
     * first.
     */
    override fun isBackBlocked(): Boolean {
        if (verifyResult != null && verifyResult?.isPass() != true) {
            eventBus.post(CloseSecureVerifyPageEvent())
        } else {
            showExitDialog()
        }
        return true
    }

    private fun showExitDialog() {
        // Names the interrupted action for the dialog message; an unknown source puts an empty
        // string into the formatted text.
        val resultDesc = when (sourceType) {
            SourceType.LOGIN.value, SourceType.ONE_KEY_LOGIN.value -> {
                getString(R.string.login)
            }

            SourceType.REGISTER.value, SourceType.ONE_KEY_REGISTER.value -> {
                getString(R.string.register)
            }

            SourceType.CHANGE_PHONE.value -> {
                getString(R.string.change_phone_number)
            }

            else -> {
                ""
            }
        }
        MultiDialogView.Builder(this)
            .setTag("showClosePageTipDialog")
            .setIconType(2)
            .setTitle(getString(R.string.secure_verify_exit_dialog_title))
            .setMessage(getString(R.string.secure_verify_exit_dialog_msg, resultDesc))
            .setCancelText(AppContextHolder.appContext().getString(R.string.confirm_exit))
            .setDestructiveButtons(AppContextHolder.appContext().getString(R.string.continue_operation))
            .setOnDialogItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(dialog: Any, which: Int) {
                    // Only index -1 posts the close event; any other index leaves the page open.
                    when (which) {
                        -1 -> {
                            eventBus.post(CloseSecureVerifyPageEvent())
                        }
                    }
                }
            }).create().setTouchOutsideCancel(false).show()
    }

    /**
     * Presenter callback: opens the phone change screen, then posts the close event so this page
     * and the other subscribed verification pages finish.
     */
    override fun onVerifyStarted() {
        startActivity(ActivityChangePhone.getStartIntent(this))
        EventBus.getDefault().post(CloseSecureVerifyPageEvent())
    }

    private fun showResult() {
        setTitle(getString(R.string.personal_information_verification))
        val result = verifyResult
        // isPass() != true treats both false and null as failure, while a null result is shown as
        // success.
        if (result != null && result.isPass() != true) {
            findViewById<ImageView>(R.id.iv_security_verify_result_icon)
                .setImageResource(R.drawable.dialog_error)
            findViewById<TextView>(R.id.iv_security_verify_result_title).apply {
                text = getString(R.string.secure_verify_fail)
            }
            findViewById<TextView>(R.id.iv_security_verify_result_desc).apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.iv_security_verify_result_reason).apply {
                this.visibility = View.VISIBLE
                val failReason = getString(R.string.secure_verify_fail_reason)
                val ssb = SpannableString(failReason + verifyResult?.failureMsg)
                // Only the prefix is greyed: with a 5-character prefix, characters 0 to 4 get the
                // color and the failure message keeps the default color.
                ssb.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@SecureVerifyResultActivity, R.color.color_666666)),
                    0,
                    failReason.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text = ssb
            }

            // This label has to match the click handler, where canRetry finishes only this page
            // and otherwise the whole flow is closed.
            if (verifyResult?.canRetry == true) {
                findViewById<CommonButtonLinearLayout>(R.id.btn_secure_verify_finish)
                    .setText(getString(R.string.retry_verify))
            } else {
                findViewById<CommonButtonLinearLayout>(R.id.btn_secure_verify_finish)
                    .setText(getString(R.string.back))
            }
        } else {
            findViewById<ImageView>(R.id.iv_security_verify_result_icon)
                .setImageResource(R.drawable.dialog_success)
            findViewById<TextView>(R.id.iv_security_verify_result_title).apply {
                text = getString(R.string.secure_verify_success)
            }
            findViewById<TextView>(R.id.iv_security_verify_result_desc).apply {
                visibility = View.GONE
            }
            findViewById<TextView>(R.id.iv_security_verify_result_reason).apply {
                visibility = View.GONE
            }


            // The success label names the action that the presenter call in the click handler
            // performs for the same sourceType.
            val finishText = when (sourceType) {
                SourceType.LOGIN.value, SourceType.ONE_KEY_LOGIN.value -> {
                    getString(R.string.confirm_login)
                }

                SourceType.REGISTER.value, SourceType.ONE_KEY_REGISTER.value -> {
                    getString(R.string.confirm_register)
                }

                SourceType.CHANGE_PHONE.value -> {
                    getString(R.string.change_phone_number)
                }

                else -> {
                    getString(R.string.back)
                }
            }

            findViewById<CommonButtonLinearLayout>(R.id.btn_secure_verify_finish)
                .setText(finishText)

        }
    }

    private fun bindClickListeners() {

        findViewById<CommonButtonLinearLayout>(R.id.btn_secure_verify_finish)
            .setOnClickListener { view ->
                if (ClickDebounceUtils.isFastClick(view)) {
                    return@setOnClickListener
                }
                // 如果以前验证失败了，点击按钮选择关闭页面逻辑
                if (verifyResult != null && verifyResult?.isPass() != true) {
                    // With canRetry, only this page finishes and the other pages in the flow stay
                    // open.
                    if (verifyResult?.canRetry == true) {
                        // 继续验证
                        finish()
                        return@setOnClickListener
                    }

                    // 关闭页面
                    eventBus.post(CloseSecureVerifyPageEvent())
                    return@setOnClickListener
                }
                // 根据页面类型触发不同的sessionId校验逻辑
                when (sourceType) {
                    // Each source maps to one presenter call with sessionId. ONE_KEY_LOGIN and
                    // ONE_KEY_REGISTER share registerWithSession and differ only in the second
                    // argument, 0 or 1. Any other value does nothing.
                    SourceType.LOGIN.value -> {
                        presenter.loginWithSession(sessionId)
                    }
                    SourceType.ONE_KEY_LOGIN.value -> {
                        presenter.registerWithSession(sessionId, 0)
                    }
                    SourceType.REGISTER.value -> {
                        presenter.loginExistingUser(sessionId)
                    }
                    SourceType.ONE_KEY_REGISTER.value -> {
                        presenter.registerWithSession(sessionId, 1)
                    }
                    SourceType.CHANGE_PHONE.value -> {
                        presenter.confirmVerify(sessionId)
                    }
                    else -> {}
                }
            }

    }

}
