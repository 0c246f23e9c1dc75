/*
 * Drives phone-and-code login: it watches the phone and code fields to enable buttons, sends SMS
 * or voice codes, then calls the login API and hands the JSON to dadaApiV4.handleLoginResponse.
 * Success arrives later as a RegisterSuccessEvent on the event bus registered in onCreate, and
 * that handler moves on to the main screen. The phone, codeSent and textCodeSent fields are set
 * only by successful code requests, and they decide what back press does. Every countdown runs on
 * the one handler field, which onDestroy stops. In debug builds a long press on the login button
 * opens a login-by-id dialog.
 */
package com.velvafen.mobile.android.user.login

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.api.DadaApiV4
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.h5.H5Urls
import com.velvafen.mobile.android.common.rxserver.ApiObserver
import com.velvafen.mobile.android.common.rxserver.RequestCallback
import app.net.api.ApiContainer
import com.velvafen.mobile.android.event.RegisterSuccessEvent
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.push.PushHelper
import com.velvafen.mobile.android.utils.AccountValidator
import com.velvafen.mobile.android.utils.AppStatusUtils
import com.velvafen.mobile.android.utils.AssignUtils
import com.velvafen.mobile.android.utils.CountdownUtils
import com.velvafen.mobile.android.utils.PermissionUtils
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.KeyboardUtils
import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils
import com.pelbeza.commons.tools.Toasts
import com.pelbeza.commons.tools.ext.textChanges
import com.pelbeza.commons.tools.ext.throttleClick

import io.reactivex.Observable

import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.Subscribe

@Route(path = "/login/activity")
class ActivityLogin  : ImdadaActivity() {
    lateinit var dadaApiV4: DadaApiV4
        @Inject
        set

    /**
     * Injected the same way; refreshed in onLoginSuccessEvent.
     */
    lateinit var assignUtils: AssignUtils
        @Inject
        set

    /**
     * Set by a successful request in requestVerifyCode; picks the wait variant of the back-press
     * dialog.
     */
    private var textCodeSent = false
    /**
     * Set by a successful SMS request; with textCodeSent it makes back press show the dialog
     * instead of leaving.
     */
    private var codeSent = false
    /**
     * Kept so interceptBackPressed builds a new dialog only when none is showing, never stacking
     * two.
     */
    private var verifyDialog: MultiDialogView? = null
    /**
     * One handler passed to every countdown started here, so onDestroy can stop them through it.
     */
    private val handler = Handler()
    /**
     * Number used by the last successful code request; the dialog shows it and its voice request
     * reuses it, not the current field text.
     */
    private var phone = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun injectDependencies() {
        activityComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onLoginSuccessEvent receive the RegisterSuccessEvent that follows a
        // successful login.
        eventBus().register(this)
        bindLoginButtonState()
        initToolbarAndAgreement()
        initButtonListeners()
    }

    private fun initToolbarAndAgreement() {
        val title = getString(R.string.common_problem)
        setRightButton(title, View.OnClickListener { startActivity(ActivityWebView.createIntent(getActivity(), H5Urls.getLoginHelp())) })
        // Prefills the phone field from a stored Transporter, if there is one.
        if (Transporter.get() != null) {
            et_phone.setText(Transporter.get().phone)
        }
        // Span 0..13 covers the whole 13-character string (two 6-character titles plus the
        // separator), so tapping either title opens the same register-agreement page.
        val spannableString = SpannableString("《注册协议》、《隐私政策》")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openRegisterAgreement()
            }

            // Only sets the colour; super is not called, so ClickableSpan's default underline is
            // not drawn.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = DadaApplication.getInstance().getResources().getColor(R.color.blue)
            }
        }, 0, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_agreement.text = "登录即表示同意 "
        tv_agreement.append(spannableString)
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_agreement.setOnLongClickListener(ConsumeLongClickListener.instance)
    }

    private fun openRegisterAgreement() {
        startActivity(ActivityWebView.createIntent(this, H5Urls.dadaRegisterAgreement(1)))
    }

    private fun bindLoginButtonState() {
        // On each phone edit, the code and voice buttons follow phone validity except while their
        // own countdown runs, so typing cannot re-enable a button mid-countdown; a valid number
        // moves focus to the code field.
        val phoneInputObs = et_phone.textChanges().doOnNext { editable ->
            val phoneValid = PhoneUtils.isMobilePhone(editable.toString())
            if (!CountdownUtils.isCodeCountingDown()) {
                bt_get_verify_code.setEnabled(phoneValid)
            }
            if (!CountdownUtils.isVoiceCountingDown()) {
                tv_voice.setEnabled(phoneValid)
            }
            if (phoneValid) {
                et_verify_code.requestFocus()
            }
        }
        val codeInputObs = et_verify_code.textChanges()
        // combineLatest emits only after both fields have emitted, then on every change of either;
        // login is enabled when LoginInputCombiner sees a valid phone and a non-empty code.
        Observable.combineLatest(phoneInputObs, codeInputObs, LoginInputCombiner.instance)
                .subscribe { isValid-> bt_login.isEnabled = isValid}
    }

    private fun initButtonListeners() {
        bt_login.setOnLongClickListener(View.OnLongClickListener {
            // In non-debug builds the long press is consumed with no action, so the debug dialog
            // opens only in debug builds.
            if (!DevUtil.isDebug()) {
                return@OnLongClickListener true
            }
            showDebugLoginDialog()
            true
        })
        tv_phone_change.throttleClick {
            startActivity(ActivityWebView.createIntent(getActivity(), H5Urls.getFetchAccountHelp()))
        }
        // The permission step comes first, but both of its outcomes go on to login.
        bt_login.throttleClick {
            KeyboardUtils.hideSoftInput(bt_login)
            requestPermissions()
        }
        bt_get_verify_code.throttleClick { sendTextVerifyCode() }
        tv_voice.throttleClick { sendVoiceVerifyCode() }
        // Finishing here means back from registration does not return to this screen.
        tv_register.throttleClick {
            startActivity(createIntent(ActivityRegister::class.java))
            finish()
        }
    }

    /**
     * Once any code has been sent, back press is consumed and shows the verify dialog; false
     * otherwise, so normal back handling applies.
     */
    override fun interceptBackPressed(): Boolean {
        if (codeSent || textCodeSent) {
            if (verifyDialog == null || !verifyDialog!!.isShowing()) {
                KeyboardUtils.hideSoftInput(bt_login)
                verifyDialog = createVerifyDialog()
                // Not cancelable, so the user has to pick a button: -1 finishes, 0 may request a
                // voice code.
                verifyDialog!!.setCancelable(false)
                verifyDialog!!.show()
            }
            return true
        }
        return false
    }

    /**
     * Text branch: the message warns of delay and the button does nothing. Voice branch: the
     * message names the stored phone and the button asks for a voice code.
     */
    private fun createVerifyDialog(): MultiDialogView {
        val btn1: String
        var title: String
        btn1 = if (textCodeSent) {
            title = "验证码已发送，可能会延迟，请耐心等待。"
            "再等一会儿"
        } else {
            title = String.format(Locale.US, "验证码已发送至%s，若一直没有收到，你可以获取语音验证码。", phone)
            "获取语音验证码"
        }
        val builder = MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, if (textCodeSent) "loginTextVerifyCode" else "loginVoiceVerifyCode")
        return builder.setTitle("达达小贴士").setOtherTitles(arrayOf(btn1)).setCancelTitle(getString(R.string.back))
                .setMessage(title)
                .setOnItemClickListener2(object : DialogItemClickListener() {
                    override fun onDialogItemClick(o: Any, which: Int) {
                        // When no request has succeeded yet, which 0 disables the voice text
                        // (unless a countdown owns it) and requests with type 4; which -1 finishes
                        // the activity.
                        if (which == 0) {
                            if (!textCodeSent) {
                                if (!CountdownUtils.isVoiceCountingDown()) {
                                    tv_voice.setEnabled(false)
                                }
                                requestVerifyCode(phone, 4)
                            }
                        } else if (which == -1) {
                            finish()
                        }
                    }
                })
                .build()
    }

    /**
     * Type 3 marks a request from the voice button itself; disabling it first stops repeat taps
     * while the request runs.
     */
    private fun sendVoiceVerifyCode() {
        val phone = et_phone.getText()!!.toString().trim()
        if (!PhoneUtils.isMobilePhone(phone)) {
            Toasts.show("手机格式不对！")
            return
        }
        tv_voice.setEnabled(false)
        requestVerifyCode(phone, 3)
    }

    /**
     * type changes only the UI reaction; the API call is the same for 3 and 4. Type 3 always
     * starts a countdown on success and re-enables the button on failure. Type 4 (from the dialog)
     * starts one only if none runs, and on failure sets the button to match phone validity unless
     * a countdown runs.
     */
    private fun requestVerifyCode(phone: String, type: Int) {
        ApiContainer.getInstance().voiceCodeApi()
                .sendVoiceCode(phone, 2)
                .call(this,
                        object : RequestCallback<String>() {
                            override fun onOk(data: String) {
                                // Stores the phone and sets textCodeSent, so the next back press
                                // shows the wait message.
                                this@ActivityLogin.phone = phone
                                this@ActivityLogin.textCodeSent = true
                                when (type) {
                                    // The countdown gets the current field text, which can differ
                                    // from phone if the field changed during the request.
                                    3 -> CountdownUtils.startVoiceCountdown(60, handler, tv_voice, et_phone.getText()
                                            .toString())
                                    4 -> if (!CountdownUtils.isVoiceCountingDown()) {
                                        CountdownUtils.startVoiceCountdown(60, handler, tv_voice,
                                                et_phone.getText().toString())
                                    }
                                }
                            }

                            override fun onFailed(apiResponse: ApiResponse<*>) {
                                super.onFailed(apiResponse)
                                when (type) {
                                    3 -> tv_voice.setEnabled(true)
                                    4 -> {
                                        val enabled = PhoneUtils.isMobilePhone(et_phone.getText().toString())
                                        if (!CountdownUtils.isVoiceCountingDown()) {
                                            tv_voice.setEnabled(enabled)
                                        }
                                    }
                                }
                            }

                            override fun onRequestError(t: Throwable) {
                                super.onRequestError(t)
                                when (type) {
                                    3 -> tv_voice.setEnabled(true)
                                    4 -> {
                                        val enabled = PhoneUtils.isMobilePhone(et_phone.getText().toString())
                                        if (!CountdownUtils.isVoiceCountingDown()) {
                                            tv_voice.setEnabled(enabled)
                                        }
                                    }
                                }
                            }
                        })
    }

    /**
     * Rejects empty input first, then a malformed number via AccountValidator; the voice path
     * checks with PhoneUtils instead.
     */
    private fun sendTextVerifyCode() {
        val phone = et_phone.getText().toString().trim()
        if (TextUtils.isEmpty(phone)) {
            Toasts.show("请输入电话号码!")
            return
        }
        if (!AccountValidator.isValidPhone(phone)) {
            Toasts.show("电话号码格式不正确!")
            return
        }
        // Disabled before the request so repeat taps cannot resend; both failure callbacks
        // re-enable it.
        bt_get_verify_code.setEnabled(false)
        KeyboardUtils.showSoftInput(et_verify_code)
        ApiContainer.getInstance().smsCodeApi()
                .sendSmsCode(phone, 2, 0).call(this,
                        object : RequestCallback<String>() {
                            override fun onOk(data: String) {
                                this@ActivityLogin.phone = phone
                                CountdownUtils.startCountdown(60, handler, bt_get_verify_code, et_phone.getText()
                                        .toString(), false)
                                // From here on, back press shows the verify dialog.
                                codeSent = true
                            }

                            override fun onFailed(apiResponse: ApiResponse<*>) {
                                super.onFailed(apiResponse)
                                bt_get_verify_code.setEnabled(true)
                            }

                            override fun onRequestError(t: Throwable) {
                                super.onRequestError(t)
                                bt_get_verify_code.setEnabled(true)
                            }
                        })
    }

    /**
     * Permissions are asked for but not required: denial also calls login.
     */
    private fun requestPermissions() {
        PermissionUtils.checkAndRequest(this, object : CheckRequestPermissionsListener {
            override fun onAllPermissionOk(allPermissions: Array<Permission>) {
                login()
            }

            override fun onPermissionDenied(refusedPermissions: Array<Permission>) {
                login()
            }
        })
    }

    private fun login() {
        // Reads the fields at tap time, not the stored phone used for the codes.
        val phone = et_phone.getText()!!.toString().trim()
        val code = et_verify_code.getText()!!.toString().trim()
        ApiContainer.getInstance().loginApi()
                .login(phone, code, "1", "1")
                .execute(this@ActivityLogin, object : ApiObserver<JSONObject>(this@ActivityLogin) {
                    override fun onOk(data: JSONObject?) {
                        // A null body gets a re-login toast and is not handled further.
                        if (data != null) {
                            dadaApiV4.handleLoginResponse(mvpView(), data, phone)
                        } else {
                            Toasts.show("请重新登录")
                        }
                    }

                    override fun onFailed(apiResponse: ApiResponse<*>) {
                        // Error code "110" shows a login-failure dialog with the server message
                        // and returns early, skipping the default onFailed; other codes use the
                        // default.
                        if ("110" == apiResponse.getErrorCode()) {
                            MultiDialogView("loginOnFailed",
                                    getActivity().getString(R.string.login_fail),
                                    apiResponse.getErrorMsg(),
                                    getActivity().getString(R.string.close),
                                    null,
                                    null,
                                    getActivity(),
                                    MultiDialogView.Style.Alert,
                                    3,
                                    LoginFailedDialogListener())
                                    .setCancelable(true)
                                    .show()
                            return
                        }
                        super.onFailed(apiResponse)
                    }
                })
    }

    /**
     * Built in code: two stacked fields for an id and a verification hash, passed to
     * DebugLoginDialogListener with this activity as both login and host.
     */
    private fun showDebugLoginDialog() {
        val context = this
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        val idEdit = EditText(context)
        val tokenEdit = EditText(context)
        idEdit.hint = "id"
        tokenEdit.hint = "Verification-Hash"
        container.addView(idEdit)
        container.addView(tokenEdit)
        MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 0, "debugLogin").setCustomView(container)
                .setOtherTitles(arrayOf(getString(R.string.login)))
                .setOnItemClickListener2(DebugLoginDialogListener(this, idEdit, tokenEdit, this))
                .build()
                .show()
    }

    // Lets the debug login dialog reach the protected MVP view.
    internal fun loginMvpView() = mvpView()

    /**
     * Stops countdown work on the shared handler after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        CountdownUtils.stopCountdown(handler)
    }

    /**
     * Order: hide the keyboard, refresh assignUtils, set RESULT_OK for any caller, register push,
     * open main with "from_login", then set app status 0.
     */
    @Subscribe
    fun onLoginSuccessEvent(event: RegisterSuccessEvent) {
        Toasts.show("登录成功！")
        KeyboardUtils.hideSoftInput(et_verify_code)
        assignUtils.refresh()
        setResult(Activity.RESULT_OK)
        PushHelper.register(applicationContext)
        ActivityMain.startToMain(this, "from_login")
        AppStatusUtils.setStatus(0)
    }
}
