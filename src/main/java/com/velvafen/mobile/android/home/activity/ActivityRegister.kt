package com.velvafen.mobile.android.home.activity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.applog.util.AppLogArgs
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.h5.H5Host
import com.velvafen.mobile.android.common.push.PushManager
import com.velvafen.mobile.android.common.rxserver.ApiObserver
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.container.ApiContainer
import com.velvafen.mobile.android.utils.AssignUtils
import com.velvafen.mobile.android.common.utils.ConfigUpdater
import com.velvafen.mobile.android.common.utils.PhoneUtils
import com.velvafen.mobile.android.common.utils.VerifyCodeTimer
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.event.AgreeRegisterProtocolEvent
import com.velvafen.mobile.android.event.LoginSuccessEvent
import com.velvafen.mobile.android.activity.protocol.ActivityAcceptProtocol
import com.velvafen.mobile.android.home.tiro.TiroFirstOrderPresenter
import com.velvafen.mobile.android.home.tiro.TiroFirstOrderView
import com.velvafen.mobile.android.pojo.LatestRegisterAgreement
import com.velvafen.mobile.android.pojo.tiro.TiroFirstOrder
import com.velvafen.mobile.android.activity.arrears.ArrearsReasonPresenter
import com.velvafen.mobile.android.rest.DadaApiV1
import com.velvafen.mobile.android.rest.DadaApiV4Client
import com.velvafen.mobile.android.rest.LocationPresenter
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.ApiResponse
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.KeyboardUtils
import com.pelbeza.commons.tools.PhoneValidator
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.rx.RxTextWatcher
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_register.*
import org.greenrobot.eventbus.Subscribe
import java.util.Locale
import javax.inject.Inject

class ActivityRegister : ImdadaActivity(), TiroFirstOrderView {

    @Inject
    lateinit var assignUtils: AssignUtils

    @Inject
    lateinit var tiroOrderPresenter: ArrearsReasonPresenter

    @Inject
    lateinit var tiroFirstOrderPresenter: TiroFirstOrderPresenter

    @Inject
    lateinit var registerPresenter: DadaApiV1

    @Inject
    lateinit var dadaApiV4: DadaApiV4Client

    @Inject
    lateinit var assignUtilsPresenter: LocationPresenter

    private var latestAgreement: LatestRegisterAgreement?=null

    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initInjector() {
        activityComponent().inject(this)
    }

    private var isTextCodeMode = false
    private var isVoiceCodeSent = false
    private var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventRegistrar().register(this)
        initViews()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.let { phone_et.text.toString().apply { it.putString("phone", this) } }
        outState?.let { register_code_et.text.toString().apply { it.putString("code", this) } }
    }

    private fun initViews() {
        Observable.combineLatest(RxTextWatcher.textChanges(phone_et)
                .doOnNext {
                    val enable = PhoneValidator.isPhoneNumber(phone_et.text.toString())
                    DevUtil.d("", "" + enable.toString())
                    DevUtil.d("", (!TextUtils.isEmpty(register_code_et.text.toString())).toString() + "")
                    if (!VerifyCodeTimer.isCodeCounting())
                        register_code_btn.isEnabled = enable
                    if (!VerifyCodeTimer.isVoiceCounting())
                        voice_code_tv.isEnabled = enable
                    if (enable) {
                        register_code_et.requestFocus()
                    }
                },
                RxTextWatcher.textChanges(register_code_et),
                BiFunction<Editable, Editable, Boolean> { editable, editable2 ->
                    PhoneValidator.isPhoneNumber(editable.toString().trim()) && editable2.isNotEmpty()
                })
                .subscribe {
                    register_btn.isEnabled = it
                }

        setRightButton(getString(R.string.common_problem), View.OnClickListener {
            startActivity(ActivityWebView.createIntent(hostActivity, H5Host.getLoginHelp()))
        })

        phone_et.setText(extras()
                .getString("phone"))
        register_code_et.setText(extras()
                .getString("code"))

        // 注册协议
        val spannableString = SpannableString("")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                openRegisterAgreement()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = DadaApplication.getInstance().resources.getColor(R.color.blue)
            }
        }, 0, "".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        register_agreement_tv.run {
            setText("")
            this@ActivityRegister.register_agreement_tv.append(spannableString)
            movementMethod = LinkMovementMethod.getInstance()
            this@ActivityRegister.register_agreement_tv.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?) = true
            })
        }
    }

    //查看注册协议
    private fun openRegisterAgreement() {
        startActivity(ActivityWebView.createIntent(this, H5Host.getRegisterAgreement(1)))
    }

    //获取老账号
    @OnClick
    fun fetchOldAccount() {
        startActivity(ActivityWebView.createIntent(hostActivity, H5Host.getFetchAccountHelp()))
    }

    @OnClick
    fun getRegisterCode() {
        val phone = phone_et.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("")
            return
        } else if (!PhoneUtils.isPhone(phone)) {
            ToastUtils.showLong("")
            return
        }
        register_code_btn.isEnabled = false
        val inputPhone = phone_et.text.toString()
        ApiContainer.getInstance().codeClient
                .sendRegisterCode(inputPhone, 1, 0)
                .executeSilently(this, object : RxCallback<String>() {
                    override fun onSuccess(v: String) {
                        phoneNumber = inputPhone
                        VerifyCodeTimer.startCodeCountDown(60, handler, register_code_btn, phone_et.text.toString(), false)
                        isVoiceCodeSent = true
                    }

                    override fun onFailed(r: ApiResponse<*>) {
                        super.onFailed(r)
                        register_code_btn.isEnabled = true
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        register_code_btn.isEnabled = true
                    }
                })
        if (isVoiceCodeSent)
            AppLogger.log("13000", AppLogArgs.build("", inputPhone))
        else
            AppLogger.log("13000", AppLogArgs.build("", inputPhone))
    }

    @Subscribe
    fun onRegisterSuccessEvent(event: LoginSuccessEvent) {
        assignUtils.refresh()
        tiroFirstOrderPresenter.checkFirstOrder()
    }

    @Subscribe
    fun onAgreeRegisterProtocol(event: AgreeRegisterProtocolEvent) {//同意注册协议
        val phone = phone_et.text.toString().trim()
        val code = register_code_et.text.toString().trim()
        lastVerifiedPhone = phone
        ApiContainer.getInstance().registerClient
                .register(phone, code, latestAgreement!!.agreementIds,latestAgreement!!.versions)
                .execute(this, object : ApiObserver<JSONObject>(this) {
                    override fun onSuccess(json: JSONObject?) {
                        json?.run {
                            dadaApiV4.handleRegisterResult(mvpView(), json, phone)
                        }
                    }

                    override fun onFailed(apiResponse: ApiResponse<*>) {
                        when (apiResponse.errorCode) {
                            "110" ->//弹窗
                                MultiDialogView("registerONFailed",
                                        hostActivity.getString(R.string.register_fail),
                                        apiResponse.errorMsg,
                                        hostActivity.getString(R.string.close),
                                        null, null, hostActivity, MultiDialogView.Style.Alert,
                                        3,
                                        RegisterFailDialogListener())
                                        .setCancelable(true).show()
                            else -> super.onFailed(apiResponse)
                        }
                    }

                })
    }


    private var lastVerifiedPhone: String = ""

    @OnClick
    fun register() {
        val phone = phone_et.text.toString().trim()
        if (lastVerifiedPhone == phone && latestAgreement!=null) {
            onAgreeRegisterProtocol(AgreeRegisterProtocolEvent())
        } else {
            requestRegisterAgreement()
        }
    }

    private fun requestRegisterAgreement() {
        register_btn.isEnabled = false
        ApiContainer.getInstance().restClientDeliveryV4_0.getLatestRegisterAgreement().execute(this, object : ApiObserver<LatestRegisterAgreement>(this) {
            override fun onSuccess(latestRegisterAgreement: LatestRegisterAgreement) {
                register_btn.isEnabled = true
                latestAgreement = latestRegisterAgreement
                startActivity(ActivityAcceptProtocol.getLaunchIntent(
                        this@ActivityRegister,
                        latestRegisterAgreement.aggregatedUrl,
                        getString(R.string.agree_and_register),
                        getString(R.string.not_agree),
                        getString(R.string.disagree_register_dialog_content),
                        AgreeRegisterProtocolEvent()
                ))
            }

            override fun onFailed(r: ApiResponse<*>) {
                register_btn.isEnabled = true
                super.onFailed(r)
            }

            override fun onError(error: Throwable) {
                register_btn.isEnabled = true
                super.onError(error)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        VerifyCodeTimer.stop(handler)
    }

    @OnClick
    fun voice() {
        val phone = phone_et.text.toString()
        if (!PhoneValidator.isPhoneNumber(phone_et.text.toString())) {
            ToastUtils.showShort("")
            return
        }
        voice_code_tv.isEnabled = false
        requestVerifyCode(phone, 3)
        AppLogger.log("13000", AppLogArgs.build("", phone))
    }

    @OnClick
    fun go2Login() {
        startActivity(intentFor(ActivityLogin::class.java))
        finish()
    }

    override fun onNoOp() {

    }

    private var verifyCodeDialog: MultiDialogView? = null

    // 已发送过验证码时弹出提示框，并返回 true
    override fun showVerifyCodeDialogIfNeeded() = if (isVoiceCodeSent || isTextCodeMode) {
        if (verifyCodeDialog?.isShowing() != true) {
            KeyboardUtils.hideSoftInput(register_code_btn)
            verifyCodeDialog = createVerifyCodeDialog().apply {
                setCancelable(false)
                show()
            }
        }
        true
    } else {
        false
    }

    private fun createVerifyCodeDialog(): MultiDialogView {
        val optionText = if (isTextCodeMode) "" else ""
        val content = if (isTextCodeMode)
            ""
        else
            String.format(Locale.US, "验证码已发送至%s，若一直没有收到，" +
                    "你可以获取语音验证码。", phoneNumber)
        val options = arrayOf(optionText)
        val type = if (isTextCodeMode) "loginTextVerifyCode" else "loginVoiceVerifyCode"
        return MultiDialogView.Builder(hostActivity, MultiDialogView.Style.Alert, 1, type)
                .setTitle("").setItems(options)
                .setCancelText(getString(R.string.back)).setMessage(content)
                .setOnItemClickListener(object : DialogItemClickListener() {
                    override fun onDialogItemClick(o: Any, position: Int) {
                        when (position) {
                            0//获取语音短信
                            -> if (!isTextCodeMode) {
                                if (!VerifyCodeTimer.isVoiceCounting())
                                    voice_code_tv.isEnabled = false
                                requestVerifyCode(phoneNumber, 4)
                            }
                            -1 -> finish()
                        }
                    }
                })
                .build()
    }

    private fun requestVerifyCode(phone: String?, how: Int) {
        ApiContainer.getInstance()
                .voiceCodeClient
                .sendVoiceCode(phone, 1)
                .executeSilently(this, object : RxCallback<String>() {
                    override fun onSuccess(v: String) {
                        phoneNumber = phone
                        when (how) {
                            3
                            -> {
                                VerifyCodeTimer.startVoiceCountDown(60, handler, voice_code_tv, phone_et.text.toString())
                                isTextCodeMode = true
                            }
                            4//语音验证码
                            -> {
                                isTextCodeMode = true
                                if (!VerifyCodeTimer.isVoiceCounting()) {
                                    VerifyCodeTimer.startVoiceCountDown(60, handler, voice_code_tv, phone_et.text.toString())
                                }
                            }
                        }
                    }

                    override fun onFailed(r: ApiResponse<*>) {
                        super.onFailed(r)
                        when (how) {
                            3
                            -> voice_code_tv.isEnabled = true
                            4//语音验证码
                            -> {
                                val enable = PhoneValidator.isPhoneNumber(phone_et.text.toString())
                                if (!VerifyCodeTimer.isVoiceCounting())
                                    voice_code_tv.isEnabled = enable
                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        when (how) {
                            3 ->
                                voice_code_tv.isEnabled = true
                            4 -> {
                                //语音验证码
                                val enable = PhoneValidator.isPhoneNumber(phone_et.text.toString())
                                if (!VerifyCodeTimer.isVoiceCounting())
                                    voice_code_tv.isEnabled = enable
                            }
                        }
                    }
                })
    }

    private class RegisterFailDialogListener : DialogItemClickListener() {
        override fun onDialogItemClick(o: Any, position: Int) {}
    }

    override fun onTiroFirstOrderLoaded(tiroFirstOrder: TiroFirstOrder) {
    }

    override fun navigateAfterRegister(tiro: Boolean) {
        if (tiro)
            ARouter.getInstance().build("/main/tiroFirstOrderAwardActivity").navigation(this)
        else
            startActivity(intentFor(ActivityMain::class.java))
        ConfigUpdater.update(0)
        PushManager.init(applicationContext)
        finish()
    }
}
