/*
 * Runs the screen where a user enters the SMS code sent to the phone number passed in by the
 * router, and logs them in once all digits are typed. If login fails with error 202, it offers
 * registration. Agreeing fetches the latest register agreement and shows the protocol screen; the
 * AgreeRegisterProtocolEvent from the event bus then calls the register API with the same code.
 * Both successful paths hand the response to LoginSuccessHandler. On LoginSuccessEvent the
 * activity registers push, resets the login state and queries the first-order award, and
 * onLoginFinished picks the next screen and closes this one.
 */
package com.velvafen.mobile.android.user.login

import android.os.Bundle
import android.os.Handler
import android.view.View
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.h5.H5HostConfig
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber
import com.velvafen.mobile.android.common.rxserver.RxCallback
import app.net.api.ApiContainer
import com.velvafen.mobile.android.data.LoginSuccessHandler
import com.velvafen.mobile.android.event.AgreeRegisterProtocolEvent
import com.velvafen.mobile.android.event.LoginSuccessEvent
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.home.active.presenter.TiroFirstOrderPresenter
import com.velvafen.mobile.android.home.active.view.TiroFirstOrderView
import com.velvafen.mobile.delivery.home.protocol.ActivityAcceptProtocol
import com.velvafen.mobile.android.pojo.LatestRegisterAgreement
import com.velvafen.mobile.android.pojo.tiro.TiroFirstOrder
import com.velvafen.mobile.android.push.PushManager
import com.velvafen.mobile.android.utils.AssignUtils
import com.velvafen.mobile.android.utils.CountDownUtils
import com.velvafen.mobile.android.utils.DialogUtils
import com.velvafen.mobile.android.utils.LoginStateUtils
import com.velvafen.mobile.delivery.view.VerificationCodeView
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.tools.KeyboardUtils
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ext.setOnSingleClick
import kotlinx.android.synthetic.main.activity_verify_code.*
import org.greenrobot.eventbus.Subscribe

/**
 * ARouter opens this activity by this path, and the caller must put a "phone" extra for the field
 * below.
 */
@Route(path = "/verify_code/new")
class ActivityVerifyCode : ImdadaActivity(), TiroFirstOrderView {
    /**
     * Filled only by ARouter.getInstance().inject in initComponent. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Autowired(name = "phone")
    lateinit var phone: String

    /**
     * This field and the two below are lateinit and are set by activityComponent.inject(this) in
     * initComponent.
     */
    lateinit var dadaApiV4: LoginSuccessHandler
    lateinit var assignUtils: AssignUtils
    lateinit var tiroFirstOrderPresenter: TiroFirstOrderPresenter
    /**
     * One handler drives both countdowns, so onDestroy can cancel every pending tick at once.
     */
    val handler = Handler()
    override fun getLayoutId(): Int =
        R.layout.activity_verify_code

    override fun initComponent() {
        super.initComponent()
        // Registering makes the @Subscribe methods below receive events. The two injections after
        // it fill the lateinit fields.
        eventBus.register(this)
        activityComponent.inject(this)
        ARouter.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        // Drops queued countdown ticks so they do not update views after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initView() {
        setRightButton("帮助", View.OnClickListener {
            val intent = ActivityWebView.createIntent(activity, H5HostConfig.getLoginHelp())
            startActivity(intent)
        })

        // Show the phone number grouped as 3-4-4 digits
        var idx = 0
        val displayPhoneSB = StringBuilder()
        for (sc in phone) {
            // A space goes before indexes 3 and 7, so "13812345678" shows as "138 1234 5678".
            // Longer input gets no further spaces.
            if (idx == 3 || idx == 7)
                displayPhoneSB.append(" ")
            displayPhoneSB.append(sc)
            idx++
        }
        tv_phone.text = displayPhoneSB

        et_verify_code.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onCodeChanged(view: View?, content: String?) {
            }

            // Login is sent only when the view reports a complete code. A null content is ignored.
            override fun onCodeComplete(view: View?, content: String?) {
                if (content != null) {
                    submitVerifyCode(content)
                }
            }
        })

        // The resend button starts locked in a 60-second countdown as soon as the screen opens.
        CountDownUtils.startCountDown(60, handler, tv_sms_code, "重新获取", "秒后重新获取", false)

        tv_sms_code.setOnSingleClick {
            // Asks for a new SMS code. The countdown restarts only after the server reports
            // success, so a failed request leaves the button as it was.
            ApiContainer.getInstance().smsCodeApi.sendSmsCode(phone, 2, 0).enqueue(this, object : ApiSubscriber<String>() {
                override fun onSuccess(response: String) {
                    ToastUtils.show("验证码已发送")
                    CountDownUtils.startCountDown(60, handler, tv_sms_code, "重新获取", "秒后重新获取", false)

                }
            })
        }

        tv_sms_voice.setOnSingleClick {
            // The voice-code button sends its own request and runs its own countdown on
            // tv_sms_voice, sharing only the handler.
            ApiContainer.getInstance().voiceCodeApi.sendVoiceCode(phone, 2).enqueue(this, object : ApiSubscriber<String>() {
                override fun onSuccess(response: String) {
                    ToastUtils.show("获取成功，请注意接听电话")
                    CountDownUtils.startCountDown(60, handler, tv_sms_voice, "获取语音验证码", "秒后重新获取语音", true)
                }
            })
        }
    }

    private fun submitVerifyCode(code: String) {
        // Hides the keyboard before the request, since the code view fires as soon as the last
        // digit is typed.
        KeyboardUtils.hideSoftInput(et_verify_code)
        ApiContainer
                .getInstance()
                .loginApi
                .login(phone, code, "1", "1")
                .execute(this, object : RxCallback<JSONObject>(this) {

                    override fun onResponse(data: JSONObject?) {
                        if (data != null) {
                            // The trailing 0 marks this as a login; the register path passes 1
                            // with the same arguments otherwise.
                            dadaApiV4.handleLogin(this@ActivityVerifyCode.mvpView, data, phone, 0)
                        } else {
                            ToastUtils.show("请重新登录")
                        }
                    }

                    override fun onFail(apiResponse: ApiResponse<*>) {
                        // Error 202 shows the register dialog instead of the default error
                        // handling, which the return skips. Dialog id -1 closes the screen, id 0
                        // starts the agreement flow, and any other id does nothing.
                        if (apiResponse.errorCode == "202") {
                            // Replaces indexes 3 to 6, so "13812345678" becomes "138****5678". A
                            // phone shorter than 7 characters would throw here.
                            val maskPhone = phone.replaceRange(3, 7, "****")
                            DialogUtils.showRegisterDialog(this@ActivityVerifyCode, maskPhone, object : DialogItemClickListener() {
                                override fun onDialogItemClick(o: Any, dialogId: Int) {
                                    if (dialogId == -1) {
                                        ToastUtils.show("登录失败")
                                        finish()
                                    } else if (dialogId == 0) {
                                        onProtocolAgreeClick()
                                    }
                                }
                            })
                            return
                        }
                        super.onFail(apiResponse)
                        // Error 110 first gets the default failure handling, then closes the
                        // screen.
                        if (apiResponse.errorCode == "110") {
                            finish()
                        }
                    }
                })

    }

    /**
     * Set only by fetchRegisterAgreement, and it stays set for the rest of the activity's life.
     */
    private var latestRegisterAgreement: LatestRegisterAgreement? = null
    /**
     * Once an agreement is cached, a second agree click registers at once without showing the
     * protocol screen again.
     */
    fun onProtocolAgreeClick() {
        if (latestRegisterAgreement != null) {
            onAgreeRegisterProtocol(AgreeRegisterProtocolEvent())
        } else {
            fetchRegisterAgreement()
        }
    }

    private fun fetchRegisterAgreement() {
        ApiContainer.getInstance().restClientDeliveryV4_0.getLatestRegisterAgreement().execute(this@ActivityVerifyCode, object : RxCallback<LatestRegisterAgreement>(this@ActivityVerifyCode) {
            override fun onResponse(response: LatestRegisterAgreement) {
                // Cached before the protocol screen opens, so onAgreeRegisterProtocol can read the
                // agreement ids and versions when the event arrives.
                latestRegisterAgreement = response
                // The AgreeRegisterProtocolEvent given here is the same type this activity
                // subscribes to in onAgreeRegisterProtocol.
                val intent = ActivityAcceptProtocol.getLaunchIntent(
                        this@ActivityVerifyCode, response.aggregatedUrl,
                        this@ActivityVerifyCode.getString(R.string.agree_and_register),
                        getString(R.string.not_agree),
                        getString(R.string.disagree_register_dialog_content), AgreeRegisterProtocolEvent())
                startActivity(intent)
            }
        })
    }

    /**
     * Registers with the code still held in et_verify_code. It dereferences
     * latestRegisterAgreement with !!, so it needs onProtocolAgreeClick or fetchRegisterAgreement
     * to have set it first.
     */
    @Subscribe
    fun onAgreeRegisterProtocol(event: AgreeRegisterProtocolEvent) {
        ApiContainer
                .getInstance()
                .loginApi
                .register(phone, et_verify_code.result,
                        this@ActivityVerifyCode.latestRegisterAgreement!!.agreementIds,
                        this@ActivityVerifyCode.latestRegisterAgreement!!.versions)
                .execute(this@ActivityVerifyCode, object : RxCallback<JSONObject>(this@ActivityVerifyCode) {
                    override fun onResponse(data: JSONObject?) {
                        if (data != null) {
                            // A null body is ignored here, with no toast, unlike the login path.
                            dadaApiV4.handleLogin(this@ActivityVerifyCode.mvpView, data, phone, 1)
                        }
                    }

                    override fun onFail(apiResponse: ApiResponse<*>) {
                        // Error 110 shows an alert with the server's message and skips default
                        // handling. Other errors fall through to super.onFail.
                        if (apiResponse.errorCode == "110") {
                            MultiDialogView("registerONFailed", this@ActivityVerifyCode.activity.getString(R.string.register_fail), apiResponse.errorMsg,
                                    this@ActivityVerifyCode.activity.getString(R.string.close), null, null, this@ActivityVerifyCode.activity,
                                    MultiDialogView.Style.Alert, 3, object : DialogItemClickListener() {
                                override fun onDialogItemClick(o: Any, dialogId: Int) {}
                            }).setCancelable(true).show()
                            return
                        }
                        super.onFail(apiResponse)
                    }
                })
    }

    /**
     * Callback from the first-order view. It closes the one-tap auth page, opens the award screen
     * or the main screen, and then finishes this activity.
     */
    override fun onLoginFinished(hadTiroFirstOrder: Boolean) {
        JVerificationInterface.dismissLoginAuthActivity()
        if (hadTiroFirstOrder) {
            ARouter.getInstance().build("/main/tiroFirstOrderAwardActivity").navigation(this);
        } else {
            startActivity(createIntent(ActivityMain::class.java))
        }
        finish()
    }

    /**
     * Runs the post-login steps in order, with the first-order query last.
     */
    @Subscribe
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        assignUtils.onLoginSuccess();
        PushManager.register(applicationContext);
        LoginStateUtils.setState(0)
        tiroFirstOrderPresenter.queryTiroFirstOrder()
    }

    /**
     * This method and the one below are empty implementations required by TiroFirstOrderView.
     */
    override fun onCloseClicked() {}
    override fun onTiroFirstOrderLoaded(order: TiroFirstOrder?) {}
}
