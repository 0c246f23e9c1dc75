/*
 * Drives the network calls of the second-verification screen: each public method sends
 * secondVerifySessionId to a verify or login endpoint and routes the reply to the attached
 * VerifyStartView or to LoginFlow. Progress display and default failure handling come from
 * DadaProgressSubscriber, whose onDadaFailure runs first in every override. Each onDadaFailure
 * override then posts CloseSecureVerifyPageEvent. Successful logins pass the result and the view
 * to dadaApiV4.onLoginSuccess. The login and register methods also report their outcomes under
 * event codes through AppLogSender or OneKeyLogin.
 */
package app.zalmeno.verify

import app.base.mvp.BasePresenter
import app.util3.AppContextHolder
import app.util3.EventParams
import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import app.banner.NewGuyGuidePresenter
import app.login.register.LoginFlow
import app.login.binding2.OneKeyLogin
import k.i.g.f.g0.verify.view.VerifyStartView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.CloseSecureVerifyPageEvent
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus

class SecureVerifyLoginPresenter : BasePresenter<VerifyStartView>() {

    /**
     * Must be assigned before any login reply succeeds: the success handlers of loginWithSession,
     * registerWithSession and loginExistingUser call it, and reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dadaApiV4: LoginFlow

    /**
     * 开始校验
     */
    fun confirmVerify(secondVerifySessionId: String) {
        val params = app.util3.EventParams.factory.of("secondVerifySessionId", secondVerifySessionId).params
        ApiContainer.getInstance().getVerifyApi()
                .fetchVerifyStatus(params)
                .subscribeWith(
                        view,
                        object : DadaProgressSubscriber<String>(view) {
                            override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                                super.onDadaFailure(apiResponse)
                                // Posted after the base failure handling, for every error code.
                                EventBus.getDefault().post(CloseSecureVerifyPageEvent())
                            }

                            // The returned string is not inspected; any successful reply counts as
                            // verification started.
                            override fun onDadaSuccess(str: String) {
                                view?.onVerifyStarted()
                            }
                        }
                )
    }

    /**
     * 通过sessionId登录
     */
    fun loginWithSession(secondVerifySessionId: String) {
        val params = EventParams.factory.of("secondVerifySessionId", secondVerifySessionId).params
        ApiContainer.getInstance().getLoginApi()
                .loginBySession(
                        params
                )
                .subscribeWith(
                        view,
                        object : DadaProgressSubscriber<LoginRegisterResult?>(view) {
                            override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                                super.onDadaFailure(apiResponse)
                                // Error code "202" skips both log calls but still reaches the
                                // close event below; any other code is logged with isRegister 0.
                                if ("202" != apiResponse.errorCode) {
                                    // setRealTimeLog receives the code as the string "1106021" and
                                    // sendLogNew receives it as the int; both carry the same
                                    // errorCode, errorMsg and isRegister fields, each map built
                                    // from its own ep.empty() call.
                                    val onekeyLoginCode = 1106021.toString()
                                    val ep = EventParams.factory
                                    AppLogSender.setRealTimeLog(
                                        onekeyLoginCode,
                                        ep.empty()
                                        .put("errorCode", apiResponse.errorCode)
                                        .put("errorMsg", apiResponse.errorMsg)
                                        .put("isRegister", 0).params
                                    )
                                        AppLogSender.sendLogNew(
                                            1106021,
                                            ep.empty()
                                                .put("errorCode", apiResponse.errorCode)
                                                .put("errorMsg", apiResponse.errorMsg)
                                                .put("isRegister", 0)
                                                .params
                                        )
                                    }
                                EventBus.getDefault().post(CloseSecureVerifyPageEvent())
                            }

                            override fun onDadaSuccess(loginRegisterResult: LoginRegisterResult?) {
                                if (loginRegisterResult != null) {
                                    // Logged before onLoginSuccess runs, whereas
                                    // registerWithSession writes its success entry only after
                                    // onLoginSuccess.
                                    AppLogSender.setRealTimeLog("1106018", "")
                                    dadaApiV4.onLoginSuccess(view, loginRegisterResult)
                                } else {
                                    // A success with a null body only shows the please_reLogin
                                    // toast; unlike the failure path, no
                                    // CloseSecureVerifyPageEvent is posted here.
                                    DDToast.showToast(AppContextHolder.holder.appContext().getString(R.string.please_reLogin))
                                }
                            }
                        }
                )
    }

    /**
     * 注册登录
     */
    fun registerWithSession(secondVerifySessionId: String, register: Int) {
        // register is sent as a request field and is also the isRegister value in every log entry
        // this call writes.
        val params = EventParams.factory.of("secondVerifySessionId", secondVerifySessionId)
            .put("register", register).params
        ApiContainer.getInstance().getLoginApi()
                .registerBySession(
                        params
                )
                .subscribeWith(
                        view,
                        object : DadaProgressSubscriber<LoginRegisterResult?>(view) {
                            override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                                super.onDadaFailure(apiResponse)
                                // Error code "3301004" is left out of the 1106020 logging; the
                                // close event still follows.
                                if ("3301004" != apiResponse.errorCode) {
                                    val ep = EventParams.factory
                                    // Logged through OneKeyLogin instead of AppLogSender;
                                    // logRealTime and logEvent receive identical payloads.
                                    OneKeyLogin.logRealTime(
                                        1106020,
                                        ep.empty()
                                            .put("errorCode", apiResponse.errorCode)
                                            .put("errorMsg", apiResponse.errorMsg)
                                            .put("isRegister", register)
                                            .params
                                    )
                                    OneKeyLogin.logEvent(
                                        1106020,
                                        ep.empty()
                                            .put("errorCode", apiResponse.errorCode)
                                            .put("errorMsg", apiResponse.errorMsg)
                                            .put("isRegister", register)
                                            .params
                                    )
                                }
                                EventBus.getDefault().post(CloseSecureVerifyPageEvent())
                            }

                            override fun onDadaSuccess(loginRegisterResult: LoginRegisterResult?) {
                                if (loginRegisterResult != null) {
                                    // On success only the real-time 1106017 entry is written,
                                    // after onLoginSuccess; no logEvent entry is made.
                                    dadaApiV4.onLoginSuccess(view, loginRegisterResult)
                                    OneKeyLogin.logRealTime(
                                        1106017,
                                        EventParams.factory.empty()
                                            .put("isRegister", register)
                                            .params
                                    )
                                } else {
                                    DDToast.showToast(AppContextHolder.holder.appContext().getString(R.string.please_reLogin))
                                }
                            }
                        }
                )
    }

    /**
     * 通过sessionId登录，成功后开启新手引导
     */
    fun loginExistingUser(secondVerifySessionId: String) {
        val params = EventParams.factory.of("secondVerifySessionId", secondVerifySessionId)
            .params
        ApiContainer.getInstance().getLoginApi()
                .loginBySession(
                        params
                )
                .subscribeWith(
                        view,
                        object : DadaProgressSubscriber<LoginRegisterResult?>(view) {
                            override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                                super.onDadaFailure(apiResponse)
                                // Uses the same loginBySession endpoint as loginWithSession, but
                                // here every failure code is logged and isRegister is fixed at 1.
                                AppLogSender.setRealTimeLog("1106021", EventParams.factory.empty().put("errorCode", apiResponse.errorCode).put("errorMsg", apiResponse.errorMsg).put("isRegister", 1).params)
                                AppLogSender.sendLogNew(1106021, EventParams.factory.empty().put("errorCode", apiResponse.errorCode).put("errorMsg", apiResponse.errorMsg).put("isRegister", 1).params)
                                EventBus.getDefault().post(CloseSecureVerifyPageEvent())
                            }

                            override fun onDadaSuccess(loginRegisterResult: LoginRegisterResult?) {
                                // A null body is ignored here: no toast, no close event, and the
                                // guide flag stays unchanged.
                                if (loginRegisterResult != null) {
                                    dadaApiV4.onLoginSuccess(view, loginRegisterResult)
                                    AppLogSender.setRealTimeLog("1106019", "")
                                    // Set only after onLoginSuccess has been called with this
                                    // result; nothing in this class resets it to false.
                                    NewGuyGuidePresenter.enabled = true
                                }
                            }
                        }
                )
    }
}
