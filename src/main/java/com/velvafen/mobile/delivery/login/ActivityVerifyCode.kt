/*
 * Verifies a phone number with an SMS or voice code and then logs the user in, or registers them
 * if the server reports the number as unregistered. Entering a full code in the split input calls
 * loginWithVerifyCode. A "202" failure opens a dialog whose confirm path goes through
 * submitLoginOrRegister, which loads the register agreement once and then calls registerWithCode.
 * Both success paths hand the result to dadaApiV4.onLoginSuccess, and a LoginSuccessEvent from the
 * event bus refreshes push and config state before closing the page. One handler drives every
 * resend countdown, and the cached agreement and the help presenter are shared across these calls.
 */
package com.velvafen.mobile.delivery.login

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.event.ErrorUsingCheatEvent
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.common.onlineservice.ActivityOnlineGmWebView
import com.velvafen.mobile.delivery.event.CloseSecureVerifyPageEvent
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent
import com.velvafen.mobile.delivery.login.onekey.ActivityOneKeyLogin
import com.velvafen.mobile.delivery.pojo.LatestRegisterAgreement
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.user.security.SourceType
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.pastecode.SplitEditTextView
import com.weltetia.sdk.baseinfo.BaseInfo
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.subscriber.RequestBuilder
import app.common.permission.PrivacyDialogs as AppExitHelper
import app.common.permission.OrderDialogs
import app.common.permission.OrderTaskService
import app.common.permission.SmsCodeCountdownUtil
import app.dialog.callback2.BaseDialogHelper
import app.order.barcode.OrderErrorHandler
import app.push.PushHelper
import app.login.register.LoginApi
import app.login.register.LoginFlow
import app.login.callback.OneKeyLoginView
import app.delivery.order.registerhelp.RegisterHelpPresenter
import app.banner.NewGuyGuidePresenter
import app.util3.EventParams as EventParamHelper
import app.util3.KeyboardUtil
import app.util3.RemoteConfig
import k.i.g.f.im.ImSwitch
import app.net.api.ApiContainer
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.view.pastecode.SplitInputListener
import k.y.a.f.capture.subscribeThrottledClick
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/business/login/verify_code")
class ActivityVerifyCode : ImdadaActivity(), OneKeyLoginView {

    /**
     * Filled by ARouter.inject in onLayoutReady; reading it earlier throws, because it is
     * lateinit.
     */
    @Autowired(name = "phone")
    lateinit var phone: String
    /**
     * When true, the SMS resend control is hidden and no SMS countdown is started in initView.
     */
    @Autowired(name = "voice_security_verify")
    @JvmField
    var voiceSecurityVerify: Boolean? = false

    /**
     * Never assigned in this class, and onLoginSuccessEvent calls cancel on it without a check.
     */
    lateinit var assignUtils: OrderTaskService
    /**
     * Help entry returned by setCustomTextTitle; it starts hidden, and setLoading shows or hides
     * it.
     */
    private var tipView: View? = null
    lateinit var dadaApiV4: LoginFlow
    lateinit var loginApi: LoginApi
    /**
     * One handler shared by the SMS and voice countdowns, so SmsCodeCountdownUtil.reset in
     * onDestroy clears both.
     */
    val handler = Handler()
    /**
     * Cached after the first successful load; a later registration attempt reuses it without
     * another request.
     */
    private var registerAgreement: LatestRegisterAgreement? = null
    private var presenter: RegisterHelpPresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_verify_code

    /**
     * Does nothing before initView has created the help title view.
     */
    override fun setLoading(show: Boolean) {
        if (tipView != null) {
            tipView!!.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Opens the given URL in the online web view page rather than showing a toast.
     */
    override fun showToast(url: String) {
        val intent = ActivityOnlineGmWebView.getLaunchIntent(this, url)
        startActivity(intent)
    }

    /**
     * Assigns loginApi and the ARouter fields phone and voiceSecurityVerify, so initView and
     * onResume rely on this having run; the isInitialized checks guard loginApi.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        eventBus.register(this)
        activityComponent.openVerifyCode(this)
        ARouter.getInstance().inject(this)
        loginApi = ApiContainer.getInstance().getLoginApi()
        presenter = RegisterHelpPresenter().also { it.attachView(this) }
    }

    /**
     * Attached to the cheat warning dialog; only button value -1 closes the app, and any other
     * value just dismisses.
     */
    internal class CheatDialogClickListener : BaseDialogHelper() {
        override fun onDialogItemClick(o: Any, button: Int) {
            if (button == -1) {
                AppExitHelper.exitApp()
            }
        }
    }

    /**
     * Used by the registration failure alert for error "110", where dismissing is the only action.
     */
    internal class EmptyDialogClickListener : BaseDialogHelper() {
        override fun onDialogItemClick(o: Any, button: Int) {
            // The dialog only needs to be closed
        }
    }

    /**
     * Shows progress while it loads; on success it caches the agreement and goes straight on to
     * registerWithCode. A failure does neither, so the user must trigger the flow again.
     */
    private fun loadRegisterAgreement() {
        loginApi.getLatestAgreements().subscribe(this, object :
            ProgressSubscriber<LatestRegisterAgreement>(this) {
            override fun onDadaSuccess(latestRegisterAgreement: LatestRegisterAgreement) {
                registerAgreement = latestRegisterAgreement
                registerWithCode()
            }
        })
    }

    /**
     * Logs in with the code the user just completed. Agreement ids and versions are the fixed "1"
     * here, unlike registerWithCode, which sends the server's values.
     */
    private fun loginWithVerifyCode(verifyCode: String) {
        KeyboardUtil.hideKeyboard(findViewById<View>(R.id.et_verify_code))
        val resultRequestBuilder: RequestBuilder<LoginRegisterResult> =
            if (RemoteConfig.getInt("a_account_security_switch", 1) === 1) {
                val eventParamHelper = EventParamHelper.of("phone", phone)
                    .put("code", verifyCode)
                    .put("agreementIds", "1")
                    .put("agreementVersions", "1")
                    .put("sdk", ImSwitch.getSdkType())
                    .put("deviceName", BaseInfo.getDeviceModel())
                loginApi.loginByAccount(eventParamHelper.params)
            } else {
                loginApi.loginByCode(phone,
                    verifyCode,
                    "1",
                    "1",
                    ImSwitch.getSdkType())
            }
        resultRequestBuilder.subscribe(this, object :
            ProgressSubscriber<LoginRegisterResult?>(this) {
            override fun onDadaSuccess(loginRegisterResult: LoginRegisterResult?) {
                if (loginRegisterResult != null) {
                    AppLogSender.setRealTimeLog("1106018", "")
                    dadaApiV4.onLoginSuccess(this@ActivityVerifyCode, loginRegisterResult)
                } else {
                    DDToast.show(getString(R.string.please_reLogin))
                }
            }

            override fun onDadaFailure(response: ApiResponse<*>) {
                // "202" opens the unregistered-phone dialog instead of the default error handling.
                // Button -1 shows a failure toast and closes the page, and button 0 starts
                // registration with the code already entered.
                if ("202" == response.errorCode) {
                    OrderDialogs.showUnregisteredPhoneDialog(
                        this@ActivityVerifyCode,
                        this@ActivityVerifyCode.phone.replaceRange(3, 7, "****").toString(),
                        object : BaseDialogHelper() {
                            override fun onDialogItemClick(`object`: Any, i: Int) {
                                if (i == -1) {
                                    DDToast.show(getString(R.string.login_fail))
                                    finish()
                                } else if (i == 0) {
                                    submitLoginOrRegister()
                                }
                            }
                        })
                } else {
                    // Every other failure is logged twice, in real time and through sendLogNew,
                    // before it is handled; isRegister 0 marks it as a login failure.
                    AppLogSender.setRealTimeLog("1106021", EventParamHelper.empty().put("errorCode",
                        response.errorCode).put("errorMsg", response.errorMsg).put("isRegister", 0).params)
                    AppLogSender.sendLogNew(1106021, EventParamHelper.empty().put("errorCode",
                        response.errorCode).put("errorMsg", response.errorMsg).put("isRegister", 0).params)
                    if ("11103501" == response.errorCode) {
                        val errorHandler: OrderErrorHandler? = OrderErrorHandler.get()
                        // If the security handler takes the response, the method returns early and
                        // the default handling and the "110" close are skipped.
                        if (errorHandler != null && errorHandler.handleSecurityVerify(SourceType.LOGIN, response)) {
                            return
                        }
                    }
                    super.onDadaFailure(response)
                    // After the default handling has run, error "110" also closes the page.
                    if ("110" == response.errorCode) {
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Once registerAgreement is set, both branches reach registerWithCode, which is why the
     * non-null assertions there hold.
     */
    private fun submitLoginOrRegister() {
        if (registerAgreement == null) {
            loadRegisterAgreement()
        } else {
            registerWithCode()
        }
    }

    /**
     * Reads the code again from the input field instead of taking a parameter. It sends the cached
     * agreement ids and versions and must only be reached through submitLoginOrRegister or
     * loadRegisterAgreement.
     */
    private fun registerWithCode() {
        val resultRequestBuilder: RequestBuilder<LoginRegisterResult> =
            if (RemoteConfig.getInt("a_account_security_switch", 1) === 1) {
                val eventParamHelper = EventParamHelper.of("phone", phone)
                    .put("code", findViewById<SplitEditTextView>(R.id.et_verify_code).getText().toString())
                    .put("agreementIds", registerAgreement?.getAgreementIds())
                    .put("agreementVersions", registerAgreement?.getVersions())
                    .put("sdk", ImSwitch.getSdkType())
                    .put("deviceName", BaseInfo.getDeviceModel())
                loginApi.registerByAccount(eventParamHelper.params)
            } else {
                loginApi
                    .registerByCode(phone,
                        findViewById<SplitEditTextView>(R.id.et_verify_code).getText().toString(),
                        registerAgreement!!.getAgreementIds(),
                        registerAgreement!!.getVersions(),
                        ImSwitch.getSdkType())
            }
        resultRequestBuilder.subscribe(this, object :
            ProgressSubscriber<LoginRegisterResult?>(this) {
            // A null result is ignored silently here. A successful registration also enables the
            // new-user guide.
            override fun onDadaSuccess(loginRegisterResult: LoginRegisterResult?) {
                if (loginRegisterResult != null) {
                    dadaApiV4.onLoginSuccess(this@ActivityVerifyCode, loginRegisterResult)
                    AppLogSender.setRealTimeLog("1106019", "")
                    NewGuyGuidePresenter.enabled = true
                }
            }

            override fun onDadaFailure(response: ApiResponse<*>) {
                // For "110" the server's message goes in a close-only alert that can be dismissed
                // by touching outside it, in place of the default handling.
                if ("110" == response.errorCode) {
                    MultiDialogView("registerONFailed",
                        getActivity().getString(R.string.register_fail),
                        response.errorMsg,
                        getActivity().getString(R.string.close),
                        null,
                        null,
                        getActivity(),
                        MultiDialogView.Style.Alert,
                        3,
                        EmptyDialogClickListener()).setTouchOutsideCancel(true).show()
                } else if ("11103501" == response.errorCode) {
                    val errorHandler: OrderErrorHandler? = OrderErrorHandler.get()
                    // Default handling runs when no security handler exists or it declines the
                    // response.
                    if (errorHandler == null || !errorHandler.handleSecurityVerify(SourceType.REGISTER, response)) {
                        super.onDadaFailure(response)
                    }
                } else {
                    super.onDadaFailure(response)
                }
                // Unlike the login path, these logs run after handling and for every failure, with
                // isRegister 1.
                AppLogSender.setRealTimeLog("1106021", EventParamHelper.empty().put("errorCode",
                    response.errorCode).put("errorMsg", response.errorMsg).put("isRegister", 1).params)
                AppLogSender.sendLogNew(1106021, EventParamHelper.empty().put("errorCode",
                    response.errorCode).put("errorMsg", response.errorMsg).put("isRegister", 1).params)
            }
        })
    }


    /**
     * Sends a real-time log under the numeric code, turned into a string, with user id, current
     * time in milliseconds, city code and a fixed app version.
     */
    private fun logActionEvent(code: Int) {
        val eventParamHelper = EventParamHelper.empty()
            .put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .put("cityCode", PhoneInfo.cityCode)
            .put("appVersion", "12.35.0")
        AppLogSender.setRealTimeLog(code.toString() + "", eventParamHelper.params)
    }

    /**
     * Called from onCreate; it needs phone and loginApi, which onLayoutReady must already have
     * set.
     */
    fun initView() {
        tipView = setCustomTextTitle(getString(R.string.help), object : View.OnClickListener {
            override fun onClick(view: View) {
                // Debounced, so quick repeat taps do not open the help page twice.
                if (ClickGuard.isDebounced(view)) return
                logActionEvent(1106137)
                presenter?.loadDongdongUrl(loginApi)
            }
        })
        if (tipView != null) {
            tipView!!.visibility = View.GONE
        }
        // Show the phone number split into groups of 3-4-4 digits
        val builder = StringBuilder()
        // Counts the characters already written; a space goes before index 3 and index 7, so
        // "12345678901" shows as "123 4567 8901".
        var lenPhone = 0
        for (ch in phone) {
            if (lenPhone == 3 || lenPhone == 7) {
                builder.append(" ")
            }
            lenPhone++
            builder.append(ch)
        }
        val tv_phone = findViewById<TextView>(R.id.tv_phone)
        tv_phone.text = builder
        findViewById<SplitEditTextView>(R.id.et_verify_code).setOnInputListener(object : SplitInputListener {
            override fun onInputCompleted(s: String?) {
                // Fires only when the split input reports completion; a null or empty value starts
                // no request.
                if (s!=null&&s.isNotEmpty()) {
                    loginWithVerifyCode(s)
                }
            }
        })
        if (voiceSecurityVerify == true) {
            // INVISIBLE keeps the view's space in the layout, so the rest of the screen does not
            // shift.
            findViewById<TextView>(R.id.tv_sms_code).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_sms_code).visibility = View.VISIBLE
            // The SMS countdown starts as soon as the page opens and starts again after each
            // successful resend.
            SmsCodeCountdownUtil.startCountdown(60,
                handler,
                findViewById(R.id.tv_sms_code),
                getString(R.string.resend_verify_code),
                getString(R.string.timer_send_verify_code_tip),
                false, null
            )
            val tvSms = findViewById<View>(R.id.tv_sms_code)
            // The throttled click limits repeat requests; a failed resend shows no toast and does
            // not restart the countdown.
            tvSms.subscribeThrottledClick {
                loginApi.sendSmsCode(phone,
                    2,
                    0)
                    .subscribe(this, object : ApiSubscriber<String>() {
                        override fun onDadaSuccess(t: String) {
                            DDToast.show(getString(R.string.verify_code_send_success))
                            SmsCodeCountdownUtil.startCountdown(60,
                                handler,
                                findViewById(R.id.tv_sms_code),
                                getString(R.string.resend_verify_code),
                                getString(R.string.timer_send_verify_code_tip),
                                false, null)
                        }
                    })
            }
        }
        // The voice button is wired whatever voiceSecurityVerify is; its countdown runs on the
        // voice view with the flag set to true.
        findViewById<View>(R.id.tv_sms_voice).subscribeThrottledClick {
            loginApi.sendVoiceSmsCode(phone,
                2)
                .subscribe(this, object : ApiSubscriber<String>() {
                    override fun onDadaSuccess(t: String) {
                        DDToast.show(getString(R.string.send_voice_code_success_tip))
                        SmsCodeCountdownUtil.startCountdown(60,
                            handler,
                            findViewById(R.id.tv_sms_voice),
                            getString(R.string.send_voice_code),
                            getString(R.string.timer_send_voice_code_tip),
                            true, null)
                    }
                })
            // Logged on every click, right after the request is sent and before any response.
            logActionEvent(1106136)
        }
        KeyboardUtil.showKeyboard(findViewById<SplitEditTextView>(R.id.et_verify_code))
    }

    /**
     * Closes this page when the secure-verify flow asks for it.
     */
    @Subscribe
    fun onCloseSecureVerifyPageEvent(event: CloseSecureVerifyPageEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes any open one-key login page, so this page replaces it.
        if (DadaApplication.getInstance().activityLifecycleTracker.hasActivity(ActivityOneKeyLogin::class.java)) {
            DadaApplication.getInstance().activityLifecycleTracker.finishActivities(ActivityOneKeyLogin::class.java)
        }
        initView()
        // loginApi is only set once the layout is ready
        if (this::loginApi.isInitialized) {
            presenter?.loadHelpShowSwitch(loginApi)
        }
    }

    override fun onDestroy() {
        // The presenter is detached first, so its callbacks stop reaching this activity.
        presenter?.detachView()
        super.onDestroy()
        KeyboardUtil.hideKeyboard(findViewById<SplitEditTextView>(R.id.et_verify_code))
        // Clears the countdown callbacks pending on the shared handler, so they no longer update
        // this page's views.
        SmsCodeCountdownUtil.reset(handler)
    }

    /**
     * Delivered on the main thread, because it builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onErrorUsingCheatEvent(errorUsingCheatEvent: ErrorUsingCheatEvent) {
        // The dialog cannot be dismissed by touching outside it; the only way out is a button
        // handled by CheatDialogClickListener.
        MultiDialogView.Builder(getActivity(),
            MultiDialogView.Style.Alert,
            3,
            "configUsingCheat")
            .setTitle(getString(R.string.operation_fail))
            .setMessage(errorUsingCheatEvent.errorMsg)
            .setCancelText(getString(R.string.close_app))
            .setItemClickListener(CheatDialogClickListener())
            .create().setTouchOutsideCancel(false).show()
        AppLogSender.setRealTimeLog("1006648", EventParamHelper.empty().put("errMsg",
            errorUsingCheatEvent.errorMsg).put("scene", "登录").params)
    }

    /**
     * Receives the login success event and refreshes push, rider config and grayscale scenes
     * before closing the page; assignUtils must be initialized or cancel throws.
     */
    @Subscribe
    fun onLoginSuccessEvent(loginSuccessEvent: LoginSuccessEvent) {
        assignUtils.cancel()
        PushHelper.initPush(applicationContext)
        KnightConfigUtil.refreshConfig()
        GrayscaleUtil.fetchAllGrayScenes()
        GrayscaleUtil.refreshRecommendListGray()
        finish()
    }

    /**
     * Queries the help switch again each time the page returns, so the help entry follows the
     * current server setting.
     */
    override fun onResume() {
        super.onResume()
        if (this::loginApi.isInitialized) {
            presenter?.loadHelpShowSwitch(loginApi)
        }
    }
}
