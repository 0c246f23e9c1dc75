/*
 * Completes a one-key login for the token passed in the intent, on a screen with no layout that
 * finishes itself when the flow ends. The token is first submitted as a login, and a non-null
 * result goes to dadaApiV4.handleRegisterResult. The unregistered-phone error code instead shows a
 * masked-number dialog, which can lead to fetching the latest agreements and opening the protocol
 * screen. When AgreeRegisterProtocolFromOneLoginEvent arrives, the same token is resubmitted as a
 * registration with the fetched agreement lists. registerType, agreementIds and agreementVersions
 * carry state between these callbacks, and registerType decides which branch a LoginSuccessEvent
 * takes.
 */
package com.velvafen.mobile.android.user.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.ApiObserver
import app.net.api.ApiContainer
import com.velvafen.mobile.android.rest.DadaApiV4Client
import com.velvafen.mobile.android.event.AgreeRegisterProtocolFromOneLoginEvent
import com.velvafen.mobile.android.event.LoginSuccessEvent
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.home.tiro.TiroFirstOrderPresenter
import com.velvafen.mobile.android.home.tiro.TiroFirstOrderView
import com.velvafen.mobile.android.activity.protocol.ActivityAcceptProtocol
import com.velvafen.mobile.delivery.pojo.LatestRegisterAgreement
import com.velvafen.mobile.delivery.pojo.tiro.FirstOrderDialogBiz
import com.velvafen.mobile.android.receiver.PushMessageHandler
import com.velvafen.mobile.android.utils.AssignUtils
import app.common.permission.OrderDialogs
import com.velvafen.mobile.library.utils.ConfigUtil
import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.ToastUtils
import java.io.Serializable
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

class ActivityLoginHelper : ImdadaActivity(), TiroFirstOrderView {
    override fun getLayoutId(): Int {
        return 0
    }

    @Inject
    lateinit var dadaApiV4: DadaApiV4Client

    override fun initView() {
        activityComponent.inject(this)
    }

    @Inject
    lateinit var assignUtils: AssignUtils
    @Inject
    lateinit var tiroFirstOrderPresenter: TiroFirstOrderPresenter

    private lateinit var loginToken: String
    /**
     * 0 submits a plain login. onFailed sets it to 1 on the unregistered-phone code, so the
     * resubmission registers and oneLoginSuccessEvent takes the register branch.
     */
    private var registerType = 0
    /**
     * Sent with the first submission. showAgreementProtocol overwrites both with the server's
     * latest lists before the register retry.
     */
    private var agreementIds = "1"
    private var agreementVersions = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)
        // Bundle.getString returns the empty default both when the extra is missing and when
        // startLogin passed a null token, and either case finishes the screen at once.
        loginToken = getIntentExtras().getString("loginToken", "")
        if (loginToken.isNotEmpty()) {
            submitLoginToken(loginToken, registerType, agreementIds, agreementVersions)
        } else {
            finish()
        }
    }

    private fun submitLoginToken(loginToken: String, register: Int, agreementIdList: String, agreementVersionList: String) {
        // The request carries the token, the register flag, the two agreement lists and a fixed
        // providerId of 1.
        ApiContainer.getInstance().loginRestClient.oneKeyLogin(MapBuilder.create("loginToken", loginToken).put("register", register)
            .put("agreementIds", agreementIdList).put("agreementVersions", agreementVersionList).put("providerId", 1).build()).subscribe(
            object : ApiObserver<LoginRegisterResult>(this) {
                override fun onSuccess(jsonObject: LoginRegisterResult?) {
                    if (jsonObject != null) {
                        dadaApiV4.handleRegisterResult(mvpView, jsonObject, "")
                    } else {
                        ToastUtils.show("出现未知错误,请重新登录")
                        finish()
                    }
                }

                override fun onFailed(response: ApiResponse<*>) {
                    if ("3301004" == response.errorCode) {
                        registerType = 1
                        // 错误信息以手机号开头，冒号分隔
                        if (!PhoneUtils.isMobilePhone(response.errorMsg.split(":")[0])) {
                            clearSessionAndFinish()
                            return
                        }

                        // Masks indices 3 to 6, so 13800000000 becomes 138****0000.
                        val phoneNumber = response.errorMsg.split(":")[0].replaceRange(3, 7, "****")
                        OrderDialogs.showUnregisteredPhoneDialog(this@ActivityLoginHelper, phoneNumber,
                            object : DialogItemClickListener() { override fun onDialogItemClick(obj: Any, which: Int) {
                                if (which == 0) {//同意注册
                                    showAgreementProtocol()

                                } else if (which == -1) {//取消注册
                                    ToastUtils.show("登录失败")
                                    finish()
                                }
                            }})
                        return
                    }

                    // This code gets the default handling, is logged under 40016 with the server
                    // message, and sends the user back to the login screen.
                    if ("3301003" == response.errorCode) {

                        super.onFailed(response)
                        AppLogger.log(40016, response.errorMsg)
                        clearSessionAndFinish()
                        return
                    }

                    // For any other error code, the default handling runs and then the screen
                    // closes.
                    super.onFailed(response)
                    finish()

                }

                override fun onRequestError(t: Throwable?) {
                    super.onRequestError(t)

                    finish()
                }
            }
        )
    }

    private fun clearSessionAndFinish() {
        LoginNavigator.toLogin(this)
        finish()
    }

    private fun showAgreementProtocol() {
        ApiContainer.getInstance().loginRestClient.getLatestAgreements().subscribe(object : ApiObserver<LatestRegisterAgreement>(this) {
            override fun onSuccess(response: LatestRegisterAgreement) {
                // Stored so that onAgreeRegisterProtocol can resend them with the register
                // request.
                agreementIds = response.getAgreementIds()
                agreementVersions = response.getVersions()
                DevUtil.d("jdoe", "getAgreementLatest$agreementIds:$agreementVersions")

                // The event instance handed to the protocol screen has the type
                // onAgreeRegisterProtocol subscribes to. Receiving that event on the bus restarts
                // submission.
                val intent = ActivityAcceptProtocol.newIntent(this@ActivityLoginHelper, response.aggregatedUrl, getString(R.string.agree_and_register), getString(R.string.not_agree),
                    getString(R.string.disagree_register_dialog_content), AgreeRegisterProtocolFromOneLoginEvent() as Serializable)
                startActivity(intent)
            }

            override fun onFailed(response: ApiResponse<*>) {
                super.onFailed(response)
                // If the agreements cannot be fetched, the flow stops here instead of registering
                // with the initial lists.
                finish()
            }

            override fun onError(t: Throwable?) {
                super.onError(t)
                finish()
            }
        })
    }

    @Subscribe
    fun onAgreeRegisterProtocol(event: AgreeRegisterProtocolFromOneLoginEvent) {

        // Reuses the original token. By now registerType is 1 and the agreement fields hold the
        // fetched lists.
        submitLoginToken(loginToken, registerType, agreementIds, agreementVersions)

    }

    @Subscribe
    fun oneLoginSuccessEvent(event: LoginSuccessEvent) {
        // The register branch leaves navigation to tiroFirstOrderPresenter.checkFirstOrder. The
        // login branch itself toasts, starts push, opens the main screen, refreshes configs and
        // dismisses the one-key auth page.
        if (registerType == 1) {//注册
            assignUtils.toggleTaskAssignPull()
            tiroFirstOrderPresenter.checkFirstOrder()
        } else {//登录

            ToastUtils.show("登录成功！")
            assignUtils.toggleTaskAssignPull()
            PushMessageHandler.startPushService(applicationContext)
            ActivityMain.startToMain(this, "from_login")
            ConfigUtil.updateConfigs(0)
            JVerificationInterface.dismissLoginAuthActivity()
        }
    }

    companion object {

        /**
         * @param loginToken 一键登录获取的 token
         */
        fun startLogin(context: Context, loginToken: String?) {
            context.startActivity(Intent(context, ActivityLoginHelper::class.java)
                .putExtra("loginToken", loginToken))
        }
    }

    /**
     * Opens the first-order award route when asked to, otherwise the main screen. It then does the
     * same config refresh, push start and auth-page dismissal as the login branch, and finishes.
     */
    override fun navigateAfterRegister(showTiroFirstOrderInfo: Boolean) {
        if (showTiroFirstOrderInfo) {
            //首单
            ARouter.getInstance().build("/main/tiroFirstOrderAwardActivity").navigation(this)
        } else {
            startActivity(createIntent(ActivityMain::class.java))//其他
        }
        ConfigUtil.updateConfigs(0)
        PushMessageHandler.startPushService(applicationContext)
        JVerificationInterface.dismissLoginAuthActivity()
        finish()
    }

    override fun onTiroFirstOrderLoaded(firstOrder: FirstOrderDialogBiz?) {

    }

    override fun onNoOp() {

    }

    override fun showVerifyCodeDialogIfNeeded() = false


}
