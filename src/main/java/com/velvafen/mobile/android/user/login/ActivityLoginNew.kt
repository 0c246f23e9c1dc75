/*
 * Login screen where the user enters a mobile number and requests a verification code. Text typed
 * into et_phone passes through a TextWatcher that inserts spaces after the third and seventh
 * digits, and the send button is enabled only at 13 characters. Pressing the button runs a
 * permission request, then onBackClicked strips the spaces, validates the number and sends the
 * code request with a SendCodeSubscriber. The activity registers on the event bus in onCreate so
 * that a LoginSuccessEvent finishes it.
 */
package com.velvafen.mobile.android.user.login

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.h5.H5HostConfig
import app.net.api.ApiContainer
import com.velvafen.mobile.android.event.LoginSuccessEvent
import com.velvafen.mobile.android.utils.PermissionUtils
import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.click.singleClick
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import kotlinx.android.synthetic.main.activity_login_new.*
import org.greenrobot.eventbus.Subscribe

@Route(path= "/login/new")
class ActivityLoginNew : ImdadaActivity() {

    override fun getLayoutId() = R.layout.activity_login_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen before any LoginSuccessEvent is posted, or onLoginSuccessEvent
        // is never called and the screen stays open.
        eventBus.register(this)
        initViews()
    }

    private fun initViews() {
        setRightMenu("帮助", View.OnClickListener {
            ActivityWebView.createIntent(getActivity(), H5HostConfig.getLoginHelp()).run {
                startActivity(this)
            }
        })

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Keeps the phone number grouped as "xxx xxxx xxxx" while typing and deleting
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 13 is 11 digits plus the two separator spaces, e.g. "138 0013 8000".
                bt_get_verify_code.isEnabled = et_phone.text?.trim()?.length == 13
                val text = s.toString()
                // Each setText here fires onTextChanged again, but the rewritten text has length
                // 3, 5, 8, 10 or 13, and none of those reformats again, so the calls do not loop.
                when (text.length) {
                    // Length 4 means either a fourth digit was just typed, so "1381" becomes "138
                    // 1", or a deletion left "138 ", whose trailing space is dropped to give
                    // "138".
                    4 -> {
                        if (text.substring(3) == " ") {
                            val str = text.substring(0, 3)
                            et_phone.setText(str)
                            et_phone.setSelection(str.length)
                        } else {
                            val str = text.substring(0, 3) + " " + text.substring(3)
                            et_phone.setText(str)
                            et_phone.setSelection(str.length)
                        }
                    }
                    // The same rule applies at the second gap: "138 00131" becomes "138 0013 1",
                    // and "138 0013 " is cut back to "138 0013".
                    9 -> {
                        if (text.substring(8) == " ") {
                            val str = text.substring(0, 8)
                            et_phone.setText(str)
                            et_phone.setSelection(str.length)
                        } else {
                            val str = text.substring(0, 8) + " " + text.substring(8)
                            et_phone.setText(str)
                            et_phone.setSelection(str.length)
                        }
                    }
                    else -> {
                        // Catches text that skipped the lengths above, such as 11 pasted digits or
                        // 12 characters with one space, and regroups it as "xxx xxxx xxxx".
                        if (text.replace(" ", "").length == 11 && (text.length == 11 || text.length == 12)) {
                            var phone = text.replace(" ", "")
                            val str = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, phone.length)
                            et_phone.setText(str)
                            et_phone.setSelection(str.length)
                        }
                    }
                }
            }
        })

        // Despite its name, onCloseClicked starts the send-code flow.
        bt_get_verify_code.singleClick {
            onCloseClicked()
        }

        rl_phone_change.singleClick {
            ActivityWebView.createIntent(getActivity(), H5HostConfig.getFetchAccountHelp()).run {
                startActivity(this)
            }
        }

        // Offsets 0 to 4 and 7 to 11 cover the two four-character terms on either side of the
        // middle word, so only those terms are clickable.
        SpannableString("注册协议 和 隐私政策").run {
            // A fresh span is created for each range, because setting the same span object twice
            // would move it instead of adding a second link.
            setSpan(createAgreementSpan(), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(createAgreementSpan(), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tv_agreement.text = "登录/注册代表您已同意 "
            tv_agreement.append(this)
            // LinkMovementMethod routes taps on the text to the ClickableSpan onClick handlers.
            tv_agreement.movementMethod = LinkMovementMethod.getInstance()
            // Consuming long presses stops the TextView's own long-press handling from running
            // over the links.
            tv_agreement.setOnLongClickListener(ConsumeLongClickListener)
        }
    }

    /**
     * Both outcomes of the permission request continue to onBackClicked, so the code is sent
     * whether permissions are granted or refused.
     */
    private fun onCloseClicked() = PermissionUtils.requestPermissions(this, object : CheckRequestPermissionsListener {
        override fun onAllPermissionOk(allPermissions: Array<Permission>) = onBackClicked()

        override fun onPermissionDenied(refusedPermissions: Array<Permission>) = onBackClicked()
    })

    private fun onBackClicked() {
        // The labelled run makes this@phone the number without spaces. The bare return inside
        // leaves onBackClicked entirely, so no request is sent for an invalid number.
        et_phone.text.toString().filter { !it.isWhitespace() }.run phone@{
            if (!PhoneUtils.isMobilePhone(this)) {
                ToastUtils.showError("手机号无效，请检查是否输入错误")
                return
            }
            ApiContainer.getInstance().run {
                // SendCodeSubscriber receives the same cleaned number, so the next screen gets it
                // without spaces.
                getLoginApi().sendVerifyCode(this@phone, 2, 0).execute(this@ActivityLoginNew, SendCodeSubscriber(this@phone))
            }
        }
    }

    private fun onFeedbackSent() {
        // Both agreement spans call this, so they lead to the same page.
        ActivityWebView.createIntent(this, H5HostConfig.getRegisterAgreement(1)).run { startActivity(this) }
    }

    private fun createAgreementSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                onFeedbackSent()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Without a call to super, the default link styling such as the underline is not
                // applied; only this color is set.
                ds.color = DadaApplication.getInstance().resources.getColor(R.color.B_1)
            }
        }
    }

    @Subscribe
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // Closes the login screen once a LoginSuccessEvent arrives.
        finish()
    }
}
