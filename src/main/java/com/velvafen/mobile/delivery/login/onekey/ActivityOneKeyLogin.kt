/*
 * Runs the one-tap phone-number login screen. It shows the masked number and operator agreement
 * that OneKeyLogin fetched earlier. When the agreement box is ticked and the button tapped, it
 * asks OneKeyLogin for an access token and posts that token to the login API. A non-null reply
 * goes to dadaApiV4.onLoginSuccess; some error codes open dialogs, one of which offers
 * registration, fetches the latest agreement ids and retries with registerType 1; most other
 * failures leave through exitToNormalLogin. Completion arrives as a LoginSuccessEvent on the event
 * bus registered in onCreate, which refreshes configs, finishes and routes to the main activity,
 * while each request disables the button and shows a dialog until resetOneKeyButton undoes both.
 */
package com.velvafen.mobile.delivery.login.onekey

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.common.onlineservice.ActivityOnlineGmWebView
import com.velvafen.mobile.delivery.event.ResetOneKeyStatusEvent
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent
import com.velvafen.mobile.delivery.pojo.LatestRegisterAgreement
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.user.security.SourceType
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.weltetia.sdk.baseinfo.BaseInfo
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import web.urls.RemoteWebUrls
import web.urls.WebUrls
import k.i.g.f.im.ImSwitch
import app.common.permission.PrivacyDialogs as AppExitUtil
import app.common.permission.OrderDialogs
import app.common.permission.OrderTaskService
import app.common.permission.PhoneHelper
import app.login.register.LoginApi
import app.login.register.LoginFlow
import app.login.binding2.OneKeyLogin
import app.delivery.order.registerhelp.RegisterHelpPresenter
import app.login.callback.OneKeyLoginView
import app.banner.NewGuyGuidePresenter
import app.route.interceptor.RedirectNavigationCallback
import app.push.PushHelper
import app.order.barcode.OrderErrorHandler
import app.dialog.callback2.BaseDialogHelper
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.subscriber.RequestBuilder
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.StatusBarUtil
import app.drawable.dialog.LoadingDialog
import org.greenrobot.eventbus.Subscribe

/**
 * Registered under this ARouter path, so the screen is opened by route rather than by class.
 */
@Route(path = "/business/login/oneKey")
class ActivityOneKeyLogin : ImdadaActivity(), OneKeyLoginView {
    /**
     * lateinit and never assigned in this class; it must be set before a successful login reply
     * arrives, because reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dadaApiV4: LoginFlow
    /**
     * Sent as the "register" flag. It is 0 for a plain login and set to 1 only after the user
     * accepts registration in fetchLatestAgreement. It also picks the SourceType for security
     * verification and whether NewGuyGuidePresenter is enabled after login.
     */
    private var registerType = 0
    /**
     * Default agreement id and version sent with a plain login; fetchLatestAgreement replaces both
     * with the server's values before the register retry.
     */
    private var agreementIds = "1"
    private var agreementVersions = "1"
    private var presenter: RegisterHelpPresenter? = null
    /**
     * Like dadaApiV4, it is lateinit with no assignment here; oneLoginSuccessEvent calls cancel()
     * on it, so it must be set by then.
     */
    lateinit var assignUtils: OrderTaskService
    private var progressDialog: LoadingDialog? = null
    private lateinit var loginApi: LoginApi

    /**
     * Toggles the visibility of the register-help text view; the progress dialog is handled
     * separately.
     */
    override fun setLoading(show: Boolean) {
        findViewById<TextView>(R.id.tv_register_before_bot).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Back is always routed through a forced exitToNormalLogin, and returning true tells the base
     * class the press was handled.
     */
    override fun isBackBlocked(): Boolean {
        exitToNormalLogin(true)
        return true
    }

    /**
     * Zero means no toolbar layout is inflated for this screen.
     */
    override fun getToolbarLayoutId(): Int = 0

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    /**
     * loginApi is assigned here; onResume and every network call in this class read it, so they
     * must run after this hook.
     */
    override fun onLayoutReady() {
        activityComponent.openOneKeyLogin(this)
        loginApi = ApiContainer.getInstance().loginApi
        presenter = RegisterHelpPresenter().apply {
            attachView(this@ActivityOneKeyLogin)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_one_key_login

    override fun onContentReady() {
        StatusBarUtil.run {
            setTranslucentStatusBar(this@ActivityOneKeyLogin, 0f)
            setLightStatusBar(getActivity(), false)
            impl.setColorForWindowCompat(
                window,
                R.drawable.login_header_status,
                0f
            )
        }

    }

    /**
     * Opens the given URL in the online web view activity rather than showing a toast.
     */
    override fun showToast(url: String) {
        startActivity(ActivityOnlineGmWebView.getLaunchIntent(this, url))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the early exit, so ResetOneKeyStatusEvent and LoginSuccessEvent reach
        // this instance.
        eventBus.register(this)
        // Without a pre-fetched mobile result there is no number to show, so the screen leaves for
        // normal login before any views or listeners are set up.
        if (!OneKeyLogin.hasPreGetMobileResult()) {
            exitToNormalLogin(true)
            return
        }
        findViewById<TextView>(R.id.tv_security_phone).text =
            OneKeyLogin.getSecurityPhone()
        findViewById<TextView>(R.id.tv_slogan).text =
            OneKeyLogin.getServiceName(OneKeyLogin.getOperateType())
        setupAgreementText()
        initListeners()
        // The same action id goes to both the action log and the launch-page insights when the
        // page opens.
        OneKeyLogin.reportActionLog(1106110)
        OneKeyLogin.reportLaunchPageInsights(1106110)
    }

    override fun onDestroy() {
        presenter?.detachView()
        dismissProgressDialog()
        super.onDestroy()
    }

    /**
     * Code that posts this event can re-enable the one-key button and hide the progress dialog
     * from outside the request flow.
     */
    @Subscribe
    fun onResetOneKeyStatusEvent(event: ResetOneKeyStatusEvent) {
        resetOneKeyButton()
    }

    override fun onResume() {
        super.onResume()
        // Reading loginApi before onLayoutReady has assigned it would throw, so the help switch is
        // loaded only once it is set.
        if (this::loginApi.isInitialized) {
            presenter?.loadHelpShowSwitch(loginApi)
        }
    }

    @Subscribe
    fun oneLoginSuccessEvent(event: LoginSuccessEvent) {
        DDToast.showText(getString(R.string.login_success))
        // The guide is enabled only when login went through the register retry (registerType 1); a
        // plain login sets it to false.
        NewGuyGuidePresenter.enabled = registerType == 1
        assignUtils.cancel()
        PushHelper.initPush(applicationContext)
        GrayscaleUtil.run {
            fetchAllGrayScenes()
            refreshRecommendListGray()
        }
        KnightConfigUtil.refreshConfig()
        // The screen finishes before routing, and the route uses FLAG_ACTIVITY_CLEAR_TOP, so this
        // page does not stay under the main activity.
        finish()
        navigateToMain()
    }

    /**
     * Builds one agreement sentence from fixed connecting text and three clickable pieces: the
     * operator protocol, whose name and URL depend on the operate type, the registration agreement
     * and the privacy agreement. Each piece opens its page and logs its own action id.
     */
    private fun setupAgreementText() {
        val name = OneKeyLogin.getProtocolName(OneKeyLogin.getOperateType())
        val phoneAgreement = SpannableString(name)
        // The span covers the whole name, from 0 to its length; exclusive bounds keep text
        // appended next to it out of the link.
        phoneAgreement.setSpan(
                createProtocolSpan {
                    RouteNavigator.openWebViewSimple(OneKeyLogin.getProtocolUrl(OneKeyLogin.getOperateType()))
                    OneKeyLogin.reportActionLog(1106114)
                }, 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val userAgreement = getString(R.string.register_protocol)
        val userAgreementSpan = SpannableString(userAgreement)
        userAgreementSpan.setSpan(
                createProtocolSpan {
                    RouteNavigator.openWebViewSimple(WebUrls.getRegisterAgreementUrl(1))
                    OneKeyLogin.reportActionLog(1106115)
                },
                0,
                userAgreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val privacyAgreement = getString(R.string.dada_knight_private_protocol)
        val privacyAgreementSpan = SpannableString(privacyAgreement)
        privacyAgreementSpan.setSpan(
                createProtocolSpan {
                    RouteNavigator.openWebViewSimple(WebUrls.getPrivacyAgreementUrl())
                    OneKeyLogin.reportActionLog(1106116)
                },
                0,
                privacyAgreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Appending SpannableStrings keeps their spans, so the builder carries all three links
        // into the TextView.
        SpannableStringBuilder().run {
            append("已阅读并同意")
            append(phoneAgreement)
            append("和")
            append(userAgreementSpan)
            append("以及")
            append(privacyAgreementSpan)
            append("并使用本机号登录")
            findViewById<TextView>(R.id.tv_agreement).setText(this)
        }
        // A ClickableSpan only receives taps when the TextView has a LinkMovementMethod; the
        // transparent highlight avoids a coloured flash over the tapped link.
        findViewById<TextView>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT
    }

    private fun createProtocolSpan(onClick: () -> Unit) = object : ClickableSpan() {
        override fun onClick(view: View) {
            onClick()
        }

        // super is not called, so the default link colour and underline are not applied; links
        // draw in the fixed blue with no underline and no background.
        override fun updateDrawState(ds: TextPaint) {
            ds.run {
                drawableState = null
                bgColor = 0
                linkColor = 0
                color = resources.getColor(R.color.blue_2082f5)
            }
        }
    }

    /**
     * CLEAR_TOP removes activities above an existing main instance, and RedirectNavigationCallback
     * receives the routing result.
     */
    private fun navigateToMain() {
        ARouter.getInstance().build("/main/activity")
            .withFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            .navigation(this, RedirectNavigationCallback())
    }

    private fun initListeners() {
        findViewById<CommonButtonLinearLayout>(R.id.cbll_one_key_login)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Each listener first drops taps that ClickGuard reports as too fast, so one
                    // quick double tap does not start two token requests.
                    if (ClickGuard.isFastClick(view)) {
                        return
                    }
                    OneKeyLogin.reportActionLog(1106111)
                    val cb = findViewById<CheckBox>(R.id.cb_check_login)
                    // Login proceeds only with the agreement box ticked; otherwise a tip is shown
                    // and no request is made.
                    if (cb.isChecked) {
                        // The button stays disabled and a non-cancelable dialog stays up until
                        // resetOneKeyButton runs or the screen leaves, so a second request cannot
                        // start while one is in flight.
                        findViewById<CommonButtonLinearLayout>(R.id.cbll_one_key_login).isEnabled =
                            false
                        showProgressDialog()
                        // The first lambda receives the token and calls loginWithToken with the
                        // current registerType and agreement values; the second receives a Boolean
                        // flag.
                        OneKeyLogin.getAccessToken(
                            {
                                loginWithToken(
                                    it,
                                    registerType,
                                    agreementIds,
                                    agreementVersions
                                )
                            },
                            {
                                DDToast.showError(R.string.login_fail)
                                with(OneKeyLogin) {
                                    // When the flag is true, the current authorization is finished
                                    // and a new mobile pre-fetch is started before leaving.
                                    if (it) {
                                        finishAuth()
                                        preGetMobile()
                                    }
                                }
                                // This failure path always resets the button and forces the
                                // normal-login screen, whatever the downgrade setting.
                                resetOneKeyButton()
                                exitToNormalLogin(true)
                            }
                        )
                    } else {
                        DDToast.showTip(R.string.select_protocol_toast)
                    }
                }
            })
        findViewById<TextView>(R.id.tv_to_other_login)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (ClickGuard.isFastClick(view)) {
                        return
                    }
                    exitToNormalLogin(true)
                    // The unqualified reportActionLog here is this activity's own method, not
                    // OneKeyLogin.reportActionLog.
                    reportActionLog(1106112)
                }
            })
        findViewById<TextView>(R.id.tv_register_before_bot)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (ClickGuard.isFastClick(view)) {
                        return
                    }
                    AppLogSender.setRealTimeLog(
                        "1006325", EventParams.factory
                            .of("pageType", 1).params
                    )
                    // run on the nullable presenter does nothing when presenter is null.
                    presenter?.run {
                        loadDongdongUrl(loginApi)
                    }
                }
            })
        findViewById<TextView>(R.id.tv_common_question).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickGuard.isFastClick(view)) {
                    return
                }
                reportActionLog(1106113)
                RouteNavigator.openWebViewSimple(RemoteWebUrls.getLoginHelpUrl())
            }

        })
        // The long press always goes to DebugLongClickListener, which opens the debug screen only
        // in debug builds.
        findViewById<TextView>(R.id.tv_common_question)
            .setOnLongClickListener(DebugLongClickListener)
    }

    /**
     * Undoes the in-flight state set before a request: re-enables the button and dismisses the
     * dialog.
     */
    private fun resetOneKeyButton() {
        findViewById<CommonButtonLinearLayout>(R.id.cbll_one_key_login).isEnabled =
            true
        dismissProgressDialog()
    }

    /**
     * A dialog still showing is dismissed before the reference is replaced, so at most one is
     * held. Throwables from dismissing or showing are swallowed, and the login flow goes on
     * without a dialog.
     */
    private fun showProgressDialog() {
        try {
            progressDialog?.run {
                if (isShowing) {
                    dismiss()
                }
            }
            progressDialog = LoadingDialog(this).also {
                it.setCancelable(false)
                it.show()
            }

        } catch (throwable: Throwable) {
        }
    }

    private fun dismissProgressDialog() {
        try {
            progressDialog?.run {
                if (isShowing) {
                    dismiss()
                }
            }
            // The reference is cleared even when no dialog was showing, so the next
            // showProgressDialog starts fresh.
            progressDialog = null
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Called after the user accepts registration in the unregistered-phone dialog. On success it
     * stores the server's agreement ids and versions, sets registerType to 1 and repeats
     * loginWithToken with the same token, so the second request registers; errors and failures
     * leave through a non-forced exitToNormalLogin.
     */
    private fun fetchLatestAgreement(loginToken: String) {
        loginApi.latestAgreements.subscribe(this, object : ProgressSubscriber<LatestRegisterAgreement>(
            this
        ) {
            override fun onDadaSuccess(agreement: LatestRegisterAgreement) {
                agreementIds = agreement.getAgreementIds()
                agreementVersions = agreement.getVersions()
                DevUtil.d("dev-trace--->", "getAgreementLatest$agreementIds:$agreementVersions")
                val oneKeyLoginButton = findViewById<CommonButtonLinearLayout>(R.id.cbll_one_key_login)
                // Disabled again because the earlier failure path re-enabled the button through
                // resetOneKeyButton.
                oneKeyLoginButton.isEnabled = false
                showProgressDialog()
                registerType = 1
                loginWithToken(loginToken, registerType, agreementIds, agreementVersions)
            }

            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)
                exitToNormalLogin()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                exitToNormalLogin()
            }
        })
    }

    /**
     * Builds the one-key login request and handles its reply. Remote config
     * "a_account_security_switch" (default 1) selects the device variant, which adds deviceName;
     * both variants send the token, register flag, agreement ids and versions, operator code and
     * sdk type.
     */
    fun loginWithToken(
        loginToken: String,
        isRegister: Int,
        agreementIds: String,
        agreementVersions: String
    ) {
        val loginRegisterPojo: RequestBuilder<LoginRegisterResult?> =
            if (RemoteConfig.getInt("a_account_security_switch", 1) == 1) {
                loginApi.oneKeyLoginWithDevice(
                    EventParams.factory.of("loginToken", loginToken)
                        .put("register", isRegister)
                        .put("agreementIds", agreementIds)
                        .put("agreementVersions", agreementVersions)
                        .put(
                            "providerId",
                            OneKeyLogin.getOperatorCode(OneKeyLogin.getOperateType())
                        )
                        .put("sdk", ImSwitch.getSdkType())
                        .put("deviceName", BaseInfo.getDeviceModel())
                        .params
                )
            } else {
                loginApi.oneKeyLogin(
                    EventParams.factory.of("loginToken", loginToken)
                        .put("register", isRegister)
                        .put("agreementIds", agreementIds)
                        .put("agreementVersions", agreementVersions)
                        .put(
                            "providerId",
                            OneKeyLogin.getOperatorCode(OneKeyLogin.getOperateType())
                        )
                        .put("sdk", ImSwitch.getSdkType())
                        .params
                )
            }
        loginRegisterPojo.subscribe(
            this,
            object : ProgressSubscriber<LoginRegisterResult?>(this) {
                override fun onDadaSuccess(result: LoginRegisterResult?) {
                    // A null result counts as failure: it prompts the user to log in again, resets
                    // the button and makes a non-forced exit.
                    if (result != null) {
                        dadaApiV4.onLoginSuccess(naviCallback, result)
                        OneKeyLogin.reportActionLog(
                            1106017,
                            EventParams.factory.empty().put("isRegister", isRegister).params
                        )
                    } else {
                        DDToast.showText(getString(R.string.please_reLogin))
                        resetOneKeyButton()
                        exitToNormalLogin()
                    }
                }

                override fun onDadaError(e: Throwable?) {
                    super.onDadaError(e)
                    resetOneKeyButton()
                    exitToNormalLogin()
                }

                override fun onDadaFailure(response: ApiResponse<*>) {
                    resetOneKeyButton()
                    // Every failure code except 3301004 sends errorCode, errorMsg and isRegister
                    // to both logs; 3301004 instead logs its own action ids around the dialog.
                    if ("3301004" != response.errorCode) {
                        OneKeyLogin.reportActionLog(
                            1106020,
                            EventParams.factory.empty()
                                .put("errorCode", response.errorCode)
                                .put("errorMsg", response.errorMsg)
                                .put("isRegister", isRegister)
                                .params
                        )
                        OneKeyLogin.reportLaunchPageInsights(
                            1106020,
                            EventParams.factory.empty()
                                .put("errorCode", response.errorCode)
                                .put("errorMsg", response.errorMsg)
                                .put("isRegister", isRegister)
                                .params
                        )
                    }
                    if ("3301004" == response.errorCode) {
                        // The message starts with the phone number, which is masked before it is shown
                        if (!PhoneHelper.isPhoneNumberLoose(response.errorMsg.split(":")[0])) {
                            exitToNormalLogin(true)
                            return
                        }
                        var phone = response.errorMsg.split(":").get(0)
                        // replaceRange(3, 7) replaces the characters at indices 3 to 6, so
                        // "13812345678" becomes "138****5678".
                        phone = phone.replaceRange(3, 7, "****").toString()
                        OrderDialogs.showUnregisteredPhoneDialog(
                            this@ActivityOneKeyLogin,
                            phone,
                            object : BaseDialogHelper() {
                                override fun onDialogItemClick(item: Any, pos: Int) {
                                    // Position 0 accepts registration and starts
                                    // fetchLatestAgreement with the same token; -1 shows a failure
                                    // toast and leaves; other positions do nothing.
                                    if (pos == 0) {
                                        fetchLatestAgreement(loginToken)
                                        reportActionLog(1106121)
                                    } else if (pos == -1) {
                                        DDToast.showText(getString(R.string.login_fail))
                                        reportActionLog(1106122)
                                        exitToNormalLogin()
                                    }
                                }
                            }
                        )
                        reportActionLog(1106120)
                    } else if ("3301003" == response.errorCode) {
                        // Default failure handling runs first, then a forced exit regardless of
                        // the downgrade setting.
                        super.onDadaFailure(response)
                        exitToNormalLogin(true)
                    } else if ("11103501" == response.errorCode) {
                        // The handler gets ONE_KEY_REGISTER during a register retry and
                        // ONE_KEY_LOGIN otherwise; default failure handling runs only if it
                        // returns false, and the screen stays open either way.
                        val handler = OrderErrorHandler.get()
                        if (handler != null) {
                            if (!handler.handleSecurityVerify(
                                    if (registerType == 1) SourceType.ONE_KEY_REGISTER else SourceType.ONE_KEY_LOGIN,
                                    response
                                )
                            ) {
                                super.onDadaFailure(response)
                            }
                        }
                    } else if ("11113001" == response.errorCode) {
                        // An alert that cannot be dismissed by touching outside it; its cancel
                        // position, -1, exits the app.
                        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 3, "configUsingCheat")
                            .setTitle(getString(R.string.operation_fail))
                            .setMessage(response.errorMsg)
                            .setCancelText(getString(R.string.close_app))
                            .setItemClickListener(object : BaseDialogHelper() {
                                override fun onDialogItemClick(item: Any, position: Int) {
                                    if (position == -1) {
                                        AppExitUtil.exitApp()
                                    }
                                }
                            })
                            .create().setTouchOutsideCancel(false).show()
                    } else if (response.errorCode == "7015") {
                        // Shows an exit-app dialog with the server's message; this screen does not
                        // navigate on its own.
                        OrderDialogs.showExitAppDialog(
                            this@ActivityOneKeyLogin,
                            AppContextHolder.getContext().getString(R.string.not_adult_protect),
                            response.errorMsg
                        )
                    } else {
                        // Any other code gets default failure handling followed by a non-forced
                        // exit.
                        super.onDadaFailure(response)
                        exitToNormalLogin()
                    }
                }
            }
        )
    }

    /**
     * Returns true in all builds, so the long press is consumed even when the debug screen is not
     * opened.
     */
    private object DebugLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            if (DevUtil.isDebug() || DevUtil.isDebugFromRelease()) {
                RouteNavigator.openDebug()
            }
            return true
        }
    }

    /**
     * Sends a real-time log under the action id as a string, with the user id, current time in
     * milliseconds, city code and the literal app version string.
     */
    fun reportActionLog(actionId: Int) {
        val params: EventParams = EventParams.factory.empty().put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .put("cityCode", PhoneInfo.cityCode)
            .put("appVersion", "12.35.0")
        AppLogSender.setRealTimeLog(actionId.toString(), params.params)
    }

    /**
     * A forced call always opens the new login screen and finishes. A default call does so only
     * when OneKeyLogin's downgrade optimisation is off; with it on the user stays here, for
     * example after a server error that has already re-enabled the button for another try.
     */
    fun exitToNormalLogin(forceNormalLogin: Boolean = false) {
        if (!OneKeyLogin.isDowngradeOptimizeEnabled() || forceNormalLogin) {
            RouteNavigator.openNewLogin(false)
            finish()
        }
    }
}
