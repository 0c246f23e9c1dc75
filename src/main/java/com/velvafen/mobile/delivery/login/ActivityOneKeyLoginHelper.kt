/*
 * Runs a one-key login from a token passed in the launching intent and closes itself when that
 * flow ends. onCreate reads the token and calls registerLogin, which posts it with the agreement
 * fields to loginApi. One server error code leads to a masked-phone dialog; accepting it calls
 * requestLatestAgreement, which stores fresh agreement ids and versions and calls registerLogin
 * again with loginType set to 1. A LoginSuccessEvent from the event bus finishes the login setup
 * and routes to the main screen. Every other failure, or a null result, finishes the activity.
 */
package com.velvafen.mobile.delivery.login

import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent
import com.velvafen.mobile.delivery.pojo.LatestRegisterAgreement
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

import javax.inject.Inject

import app.login.binding2.OneKeyLogin
import app.net.api.ApiContainer
import k.i.g.f.im.ImSwitch
import app.login.register.LoginApi
import app.login.register.LoginFlow
import app.push.PushHelper
import app.banner.NewGuyGuidePresenter
import app.login.callback.OneKeyLoginView
import app.route.interceptor.RedirectNavigationCallback
import app.common.permission.OrderTaskService
import app.common.permission.OrderDialogs
import app.common.permission.PhoneHelper
import app.dialog.callback2.BaseDialogHelper
import app.net.subscriber.DadaProgressSubscriber as ApiCallback
import com.pelbeza.commons.view.DDToast as ToastUtil
import app.util3.AppContextHolder as AppContext
import app.util3.EventParams as ParamsBuilder
import app.util3.RemoteConfig
import app.util3.StatusBarUtil
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import org.greenrobot.eventbus.Subscribe

@Route(path = "/business/login/loginHelper")
class ActivityOneKeyLoginHelper : ImdadaActivity(), OneKeyLoginView {

    /**
     * Log tag used when the fetched agreement values are printed.
     */
    private val tag: String? = ActivityOneKeyLoginHelper::class.simpleName

    /**
     * Assigned in onLayoutReady from ApiContainer; both network requests here go through it.
     */
    lateinit var loginApi: LoginApi

    /**
     * Sent with every one-key request, and replaced by requestLatestAgreement before the retry.
     */
    private var agreementIds: String = "1"

    private var agreementVersions: String = "1"

    /**
     * Stays 0 on the first request and becomes 1 on the "3301004" branch. It is then sent as
     * "register" and decides NewGuyGuidePresenter.enabled.
     */
    private var loginType = 0

    @Inject
    lateinit var assignUtils: OrderTaskService

    @Inject
    lateinit var loginStateHolder: NewGuyGuidePresenter

    /**
     * Read once in onCreate and reused by requestLatestAgreement so that the retry sends the same
     * token.
     */
    private lateinit var loginToken: String

    @Inject
    lateinit var apiV4: LoginFlow

    override fun setLoading(isShow: Boolean) {
    }

    override fun showToast(msg: String) {
        ToastUtil.show(msg)
    }

    fun setActive(isActive: Boolean) {
    }

    override fun getLayoutId(): Int {
        return 0
    }

    private fun finishLoginPage() {
        finish()
    }

    override fun onLayoutReady() {
        val e = ApiContainer.getInstance()
        loginApi = e.loginApi
    }


    /**
     * Registration on eventBus comes before the request, so that a LoginSuccessEvent can reach
     * oneLoginSuccessEvent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setAlpha(this, 0f)
        hideToolbar()
        StatusBarUtil.setLightMode(this, false)
        StatusBarUtil.setColor(this , R.color.transparent)
        eventBus.register(this)

        // A missing extra becomes "", which takes the finish branch, so no request is sent without
        // a token.
        loginToken = getIntentExtras().getString("loginToken" , "")

        if(loginToken.isNotEmpty()) {
            registerLogin(loginToken , loginType , agreementIds , agreementVersions)
        }else {
            finish()
        }
    }

    @Subscribe
    fun oneLoginSuccessEvent(event: LoginSuccessEvent) {
        ToastUtil.show(getString(R.string.login_success))
        // True only when the login went through the "3301004" retry path.
        NewGuyGuidePresenter.enabled = loginType == 1
        assignUtils.cancel()
        PushHelper.initPush(applicationContext)
        GrayscaleUtil.fetchAllGrayScenes()
        KnightConfigUtil.refreshConfig()
        GrayscaleUtil.refreshRecommendListGray()

        // The activity finishes first; navigateToMain still uses this activity as the navigation
        // context.
        finish()

        navigateToMain()
    }

    /**
     * The register argument is logged on success and attached to failure logs, as well as sent in
     * the request.
     */
    private fun registerLogin(loginToken: String, register: Int, agreementIds: String, agreementVersions: String) {
        val params = ParamsBuilder.of("loginToken", loginToken).put("register", register).put("agreementIds", agreementIds).put("agreementVersions", agreementVersions).put("providerId", 1).put("sdk", ImSwitch.getSdkType())
        loginApi.oneKeyLogin(params.build()).execute(this, object : ApiCallback<LoginRegisterResult>(this) {
            override fun onDadaSuccess(model: LoginRegisterResult?) {
                // A successful call with a null model is handled as a failed login: toast, then
                // finish.
                model?.let {
                    apiV4.onLoginSuccess(this@ActivityOneKeyLoginHelper, model)
                    AppLogSender.sendLogNew(1106017, "isRegister:" + register)
                } ?: kotlin.run {
                    ToastUtil.show(getString(R.string.please_reLogin))
                    finish()
                }
            }

            override fun onDadaError(throwable: Throwable?) {
                super.onDadaError(throwable)
                finish()
            }

            override fun onDadaFailure(response: ApiResponse<*>) {
                // Failure logging skips "3301004", because that branch logs its own events through
                // logRealTime.
                if ("3301004" != response.errorCode) {
                    val params = ParamsBuilder.create().put("errorCode", response.errorCode).put("errorMsg", response.errorMsg)
                            .put("isRegister", register)
                    AppLogSender.sendLogNew(1106020, params.build())
                }
                if ("3301004" == response.errorCode) {
                    loginType = 1
                    // The phone number is taken as the text before the first ":" in errorMsg. If
                    // it does not pass the loose phone check, the page closes without a dialog.
                    if (!PhoneHelper.isPhoneNumberLoose(response.errorMsg.split(":")[0])) {
                        DevUtil.d("LoginHelper", "trace--->fail1: ")
                        finishLoginPage()
                        return
                    }
                    // show the phone number with its middle digits masked
                    val realPhone = response.errorMsg.split(":")[0].replaceRange(3, 7, "****")
                    // Example: a phone part of 13812345678 becomes 138****5678, because
                    // replaceRange replaces indices 3 through 6.
                    OrderDialogs.showUnregisteredPhoneDialog(this@ActivityOneKeyLoginHelper, realPhone, object : BaseDialogHelper() {
                        override fun onDialogItemClick(item: Any, which: Int) {
                            // -1 cancels the login; 0 continues to registration with the latest
                            // agreements.
                            when (which) {
                                -1 -> {
                                    ToastUtil.show(getString(R.string.login_fail))
                                    logRealTime(1106122)
                                    // The remote value defaults to 1, so OneKeyLogin.finishAuth
                                    // runs unless the config returns some other number.
                                    if (RemoteConfig.getInt("a_one_key_login_cancel_clear_open", 1) == 1) {
                                        OneKeyLogin.finishAuth()
                                    }
                                    finish()
                                }
                                0 -> {
                                    requestLatestAgreement()
                                    logRealTime(1106121)
                                }
                            }
                        }
                    })
                    // Logged as soon as the dialog is shown, before the user makes a choice.
                    logRealTime(1106120)
                } else if ("3301003" == response.errorCode) {
                    // Default failure handling runs first, then the page closes.
                    super.onDadaFailure(response)
                    DevUtil.d("LoginHelper", "trace--->fail2: ")
                    finishLoginPage()
                } else if (response.errorCode == "7015") {
                    // For "7015" only an alert is shown and the activity stays open.
                    OrderDialogs.showAlertMessage(this@ActivityOneKeyLoginHelper, AppContext.get().getString(R.string.not_adult_protect) + "\n" + response.errorMsg)
                } else {
                    super.onDadaFailure(response)
                    finish()
                }
            }
        })
    }

    /**
     * Updates agreementIds and agreementVersions from the server and then retries registerLogin
     * with them. Any error or failure finishes the activity.
     */
    private fun requestLatestAgreement() {
        loginApi.getLatestAgreements().execute(this, object : ApiCallback<LatestRegisterAgreement>(this) {
            override fun onDadaSuccess(model: LatestRegisterAgreement) {
                agreementIds = model.getAgreementIds()
                agreementVersions = model.getVersions()
                DevUtil.d(tag, "getAgreementLatest$agreementIds:$agreementVersions")
                registerLogin(loginToken, loginType, agreementIds, agreementVersions)
            }

            override fun onDadaError(throwable: Throwable?) {
                super.onDadaError(throwable)
                finish()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                finish()
            }
        })
    }

    private fun navigateToMain() {
        // FLAG_ACTIVITY_CLEAR_TOP is added to the intent built for "/main/activity", and
        // RedirectNavigationCallback receives the routing result.
        ARouter.getInstance().build("/main/activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this, RedirectNavigationCallback())
    }

    /**
     * Sends a real-time log under actionId as a string, with user id, current time in
     * milliseconds, city code and a fixed app version.
     */
    private fun logRealTime(actionId: Int) {
        val params2 = ParamsBuilder.create().put("userId", Transporter.getUserId())
                .put("time", System.currentTimeMillis())
                .put("cityCode", PhoneInfo.cityCode)
                .put("appVersion", "12.8.1")
        AppLogSender.setRealTimeLog(actionId.toString(), params2.build())
    }

}
