/*
 * Drives phone-number registration: the user types a phone and a code, requests the code by SMS or
 * by voice, then registers after accepting the latest agreement. Text watchers on both fields
 * enable or disable the send buttons and the register button, while the VerifyCodeUtil countdowns
 * share one Handler and keep their buttons disabled until they end. Registering first fetches the
 * agreement and opens ActivityAcceptProtocol; an AgreeRegisterProtocolEvent then submits the
 * phone, the code, and the agreement ids and versions. A LoginSuccessEvent starts the first-order
 * check, and navigateAfterRegister picks the next screen.
 */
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
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult
import k.i.g.f.im.ImSwitch
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.library.applog.model.TrackDataManager
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import web.urls.RemoteWebUrls
import web.urls.WebUrls
import com.velvafen.mobile.android.receiver.PushMessageHandler
import com.velvafen.mobile.android.common.rxserver.ApiObserver
import com.velvafen.mobile.android.common.rxserver.RxCallback
import app.net.api.ApiContainer
import com.velvafen.mobile.android.utils.AssignUtils
import com.velvafen.mobile.library.utils.ConfigUtil
import com.pelbeza.commons.tools.PhoneUtil
import com.velvafen.mobile.android.utils.VerifyCodeUtil
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.activity.ActivityLogin
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.event.AgreeRegisterProtocolEvent
import com.velvafen.mobile.android.event.LoginSuccessEvent
import com.velvafen.mobile.android.activity.protocol.ActivityAcceptProtocol
import com.velvafen.mobile.android.home.tiro.TiroFirstOrderPresenter
import com.velvafen.mobile.android.home.tiro.TiroFirstOrderView
import com.velvafen.mobile.delivery.pojo.LatestRegisterAgreement
import com.velvafen.mobile.delivery.pojo.tiro.FirstOrderDialogBiz
import com.velvafen.mobile.android.server.IDadaApiV2
import com.velvafen.mobile.android.server.IDadaApiV1
import com.velvafen.mobile.android.rest.DadaApiV4Client
import com.velvafen.mobile.android.server.IDadaApiV3
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.KeyboardUtils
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
    lateinit var tiroOrderPresenter: IDadaApiV2

    @Inject
    lateinit var tiroFirstOrderPresenter: TiroFirstOrderPresenter

    @Inject
    lateinit var registerPresenter: IDadaApiV1

    @Inject
    lateinit var dadaApiV4: DadaApiV4Client

    @Inject
    lateinit var assignUtilsPresenter: IDadaApiV3

    /**
     * Null until getLatestAgreements succeeds. Its ids and versions go into registerByCode, and
     * register() skips refetching only while it is non-null.
     */
    private var latestAgreement: LatestRegisterAgreement?=null

    /**
     * The no-argument constructor binds to the constructing thread's looper, which for an activity
     * is the main thread. The same instance goes to every SMS and voice countdown, so onDestroy
     * can pass it to VerifyCodeUtil.destroy.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun injectDependencies() {
        activityComponent().inject(this)
    }

    /**
     * Turns true after any successful voice-code request, whether how is 3 or 4. It switches the
     * reminder dialog's type and text, and it stops dialog option 0 from asking for another voice
     * code.
     */
    private var isTextCodeMode = false
    /**
     * Set only after an SMS code request succeeds. Together with isTextCodeMode, it makes
     * showVerifyCodeDialogIfNeeded return true.
     */
    private var isVoiceCodeSent = false
    /**
     * Number that the last successful code request went to. The reminder dialog shows it and
     * reuses it for a voice request, so it can differ from what phone_et now holds.
     */
    private var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before initViews, so the subscribers below are in place before any request
        // started from this screen can finish.
        eventBus.register(this)
        initViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes both field texts under "phone" and "code", the same keys initViews reads when
        // prefilling the fields.
        outState?.let { phone_et.text.toString().apply { it.putString("phone", this) } }
        outState?.let { register_code_et.text.toString().apply { it.putString("code", this) } }
    }

    private fun initViews() {
        // The register button follows the combiner: the trimmed phone must be valid and the code
        // must be non-empty. For example, a valid phone with code "4821" enables it, and clearing
        // the code disables it again. combineLatest emits nothing until both watchers have emitted
        // at least once.
        Observable.combineLatest(RxTextWatcher.textChanges(phone_et)
                .doOnNext {
                    // Runs on every phone change. A send button changes state only while its
                    // countdown is idle, so typing cannot re-enable a button that is counting
                    // down. Once the number is valid, focus moves to the code field.
                    val enable = PhoneUtil.isPhoneNumber(phone_et.text.toString())
                    DevUtil.d("", "" + enable.toString())
                    DevUtil.d("", (!TextUtils.isEmpty(register_code_et.text.toString())).toString() + "")
                    if (!VerifyCodeUtil.isSMSCounting())
                        register_code_btn.isEnabled = enable
                    if (!VerifyCodeUtil.isVoiceCounting())
                        voice_code_tv.isEnabled = enable
                    if (enable) {
                        register_code_et.requestFocus()
                    }
                },
                RxTextWatcher.textChanges(register_code_et),
                BiFunction<Editable, Editable, Boolean> { editable, editable2 ->
                    PhoneUtil.isPhoneNumber(editable.toString().trim()) && editable2.isNotEmpty()
                })
                .subscribe {
                    register_btn.isEnabled = it
                }

        // The title action opens the login help page in the in-app web view.
        setCustomTextTitle(getString(R.string.common_problem), View.OnClickListener {
            startActivity(ActivityWebView.createIntent(hostActivity, RemoteWebUrls.getLoginHelpUrl()))
        })

        // Prefills both fields from the intent extras, using the same keys that
        // onSaveInstanceState writes.
        phone_et.setText(getIntentExtras()
                .getString("phone"))
        register_code_et.setText(getIntentExtras()
                .getString("code"))

        // 注册协议
        val spannableString = SpannableString("")
        // A tap on the span opens the registration agreement. updateDrawState sets only the colour
        // without calling super, so the default link underline is not drawn.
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
            // LinkMovementMethod is what delivers taps to the ClickableSpan. The long-click
            // listener returns true, so long presses on the text are consumed and go no further.
            movementMethod = LinkMovementMethod.getInstance()
            this@ActivityRegister.register_agreement_tv.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?) = true
            })
        }
    }

    //查看注册协议
    private fun openRegisterAgreement() {
        startActivity(ActivityWebView.createIntent(this, WebUrls.getRegisterAgreementUrl(1)))
    }

    //获取老账号
    @OnClick
    fun fetchOldAccount() {
        startActivity(ActivityWebView.createIntent(hostActivity, RemoteWebUrls.getFetchOldHelpUrl()))
    }

    @OnClick
    fun getRegisterCode() {
        // An empty or invalid entry is rejected with a toast before any request is made. This
        // check uses PhoneUtil.isPhone, whereas the text watchers use isPhoneNumber.
        val phone = phone_et.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("")
            return
        } else if (!PhoneUtil.isPhone(phone)) {
            ToastUtils.showLong("")
            return
        }
        // Disabled before the call so repeated taps cannot send twice. onFailed and onError
        // re-enable it; after onSuccess, the 60-second SMS countdown controls the button instead.
        register_code_btn.isEnabled = false
        val inputPhone = phone
        ApiContainer.getInstance().codeClient
                .sendSmsCode(inputPhone, 1, 0)
                .enqueue(object : ApiObserver<String>(this) {
                    override fun onSuccess(v: String) {
                        // Records where the code went and marks an SMS as sent. That later makes
                        // showVerifyCodeDialogIfNeeded return true.
                        phoneNumber = inputPhone
                        VerifyCodeUtil.makeSmsTime(60, handler, register_code_btn, phone_et.text.toString(), false)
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
        // Runs right after enqueue without waiting for the response, so the event is logged
        // whether or not the send succeeds.
        if (isVoiceCodeSent)
            AppLogger.log("13000", TrackDataManager.createRegisterData("", inputPhone))
        else
            AppLogger.log("13000", TrackDataManager.createRegisterData("", inputPhone))
    }

    @Subscribe
    fun onRegisterSuccessEvent(event: LoginSuccessEvent) {
        // Toggles task-assign pulling and starts the first-order check. onTiroFirstOrderLoaded and
        // navigateAfterRegister are the TiroFirstOrderView callbacks this screen implements.
        assignUtils.toggleTaskAssignPull()
        tiroFirstOrderPresenter.checkFirstOrder()
    }

    @Subscribe
    fun onAgreeRegisterProtocol(event: AgreeRegisterProtocolEvent) {//同意注册协议
        // Reached either as an event-bus subscriber for the event type handed to
        // ActivityAcceptProtocol, or by a direct call from register(). The phone is recorded
        // before submitting so a retry with the same number skips the agreement screen.
        // latestAgreement must already be set when this runs.
        val phone = phone_et.text.toString().trim()
        val code = register_code_et.text.toString().trim()
        lastVerifiedPhone = phone
        ApiContainer.getInstance().registerClient
                .registerByCode(phone, code, latestAgreement!!.getAgreementIds(),latestAgreement!!.getVersions(), ImSwitch.getSdkType())
                .execute(object : ApiObserver<LoginRegisterResult>(this) {
                    override fun onSuccess(json: LoginRegisterResult?) {
                        // A null result is ignored. Otherwise it goes to
                        // dadaApiV4.handleRegisterResult together with the phone that was
                        // submitted.
                        json?.run {
                            dadaApiV4.handleRegisterResult(mvpView, json, phone)
                        }
                    }

                    override fun onFailed(apiResponse: ApiResponse<*>) {
                        // Error code "110" shows a cancelable alert with the server's message and
                        // a close button whose listener does nothing. Any other code falls back to
                        // the observer's default failure handling.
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


    /**
     * Phone last submitted through onAgreeRegisterProtocol; register() compares the trimmed field
     * text against it.
     */
    private var lastVerifiedPhone: String = ""

    @OnClick
    fun register() {
        val phone = phone_et.text.toString().trim()
        // With an agreement already loaded and the same number, registration is submitted straight
        // away. Example: number A fetches and shows the agreement; after agreeing, a retry with A
        // submits directly, while switching to number B fetches and shows the agreement again.
        if (lastVerifiedPhone == phone && latestAgreement!=null) {
            onAgreeRegisterProtocol(AgreeRegisterProtocolEvent())
        } else {
            requestRegisterAgreement()
        }
    }

    private fun requestRegisterAgreement() {
        // Disabled during the fetch so the agreement screen cannot open twice, and every outcome
        // re-enables it. On success the agreement is cached before ActivityAcceptProtocol opens
        // with the aggregated URL, the button texts and an AgreeRegisterProtocolEvent.
        register_btn.isEnabled = false
        ApiContainer.getInstance().registerClient.getLatestAgreements().execute(object : ApiObserver<LatestRegisterAgreement>(this) {
            override fun onSuccess(latestRegisterAgreement: LatestRegisterAgreement) {
                register_btn.isEnabled = true
                latestAgreement = latestRegisterAgreement
                startActivity(ActivityAcceptProtocol.newIntent(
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
        // Hands over the shared handler that every countdown on this screen was started with.
        VerifyCodeUtil.destroy(handler)
    }

    @OnClick
    fun voice() {
        // Reads the untrimmed text, unlike getRegisterCode. The voice button stays disabled until
        // a failure callback in requestVerifyCode turns it back on, or until the countdown started
        // on success takes over.
        val phone = phone_et.text.toString()
        if (!PhoneUtil.isPhoneNumber(phone_et.text.toString())) {
            ToastUtils.showShort("")
            return
        }
        voice_code_tv.isEnabled = false
        requestVerifyCode(phone, 3)
        AppLogger.log("13000", TrackDataManager.createRegisterData("", phone))
    }

    @OnClick
    fun go2Login() {
        // Finishing here keeps this screen off the back stack once the login screen opens.
        startActivity(createIntent(ActivityLogin::class.java))
        finish()
    }

    override fun onNoOp() {

    }

    /**
     * Kept so a second call does not stack another dialog while one is already visible.
     */
    private var verifyCodeDialog: MultiDialogView? = null

    // 已发送过验证码时弹出提示框，并返回 true
    override fun showVerifyCodeDialogIfNeeded() = if (isVoiceCodeSent || isTextCodeMode) {
        // A null dialog counts as not showing, so a new dialog is built the first time and again
        // only after the previous one is no longer showing. The keyboard is hidden first, and
        // setCancelable(false) leaves the dialog's own items as the only way out.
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
        // In text mode the option and the message are fixed texts. Otherwise the message names
        // phoneNumber and offers a voice code. The type passed to the builder follows the same
        // mode.
        val optionText = if (isTextCodeMode) "" else ""
        val content = if (isTextCodeMode)
            ""
        else
            String.format(Locale.US, "验证码已发送至%s，若一直没有收到，" +
                    "你可以获取语音验证码。", phoneNumber)
        val options = arrayOf(optionText)
        val type = if (isTextCodeMode) "loginTextVerifyCode" else "loginVoiceVerifyCode"
        return MultiDialogView.Builder(hostActivity, MultiDialogView.Style.Alert, 1, type)
                .setTitle("").setOtherTitles(*options)
                .setCancelTitle(getString(R.string.back)).setMessage(content)
                .setOnItemClickListener2(object : DialogItemClickListener() {
                    override fun onDialogItemClick(o: Any, position: Int) {
                        // Position 0 requests a voice code (how 4) for the stored phoneNumber, but
                        // only outside text mode. It disables the voice button first if that
                        // button's countdown is idle. Position -1 finishes the activity.
                        when (position) {
                            0//获取语音短信
                            -> if (!isTextCodeMode) {
                                if (!VerifyCodeUtil.isVoiceCounting())
                                    voice_code_tv.isEnabled = false
                                requestVerifyCode(phoneNumber, 4)
                            }
                            -1 -> finish()
                        }
                    }
                })
                .build()
    }

    /**
     * Both how values send the same voice request; how only changes what follows. With 3 (the
     * voice button), success always starts a 60-second voice countdown. With 4 (the dialog), a
     * countdown starts only if none is running, so a running one is not restarted. Either way,
     * success turns isTextCodeMode on.
     */
    private fun requestVerifyCode(phone: String?, how: Int) {
        ApiContainer.getInstance()
                .voiceCodeClient
                .sendVoiceSmsCode(phone, 1)
                .enqueue(object : ApiObserver<String>(this) {
                    override fun onSuccess(v: String) {
                        phoneNumber = phone
                        when (how) {
                            3
                            -> {
                                VerifyCodeUtil.makeVoiceTime(60, handler, voice_code_tv, phone_et.text.toString())
                                isTextCodeMode = true
                            }
                            4//语音验证码
                            -> {
                                isTextCodeMode = true
                                if (!VerifyCodeUtil.isVoiceCounting()) {
                                    VerifyCodeUtil.makeVoiceTime(60, handler, voice_code_tv, phone_et.text.toString())
                                }
                            }
                        }
                    }

                    // On failure, how 3 simply re-enables the voice button. How 4 re-enables it
                    // only if the field now holds a valid number and no countdown is running, the
                    // same rule the phone text watcher applies.
                    override fun onFailed(r: ApiResponse<*>) {
                        super.onFailed(r)
                        when (how) {
                            3
                            -> voice_code_tv.isEnabled = true
                            4//语音验证码
                            -> {
                                val enable = PhoneUtil.isPhoneNumber(phone_et.text.toString())
                                if (!VerifyCodeUtil.isVoiceCounting())
                                    voice_code_tv.isEnabled = enable
                            }
                        }
                    }

                    // Mirrors onFailed, so a network error leaves the voice button in the same
                    // state as a server-side failure.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        when (how) {
                            3 ->
                                voice_code_tv.isEnabled = true
                            4 -> {
                                //语音验证码
                                val enable = PhoneUtil.isPhoneNumber(phone_et.text.toString())
                                if (!VerifyCodeUtil.isVoiceCounting())
                                    voice_code_tv.isEnabled = enable
                            }
                        }
                    }
                })
    }

    /**
     * The close button needs no further action, so the click handler is left empty.
     */
    private class RegisterFailDialogListener : DialogItemClickListener() {
        override fun onDialogItemClick(o: Any, position: Int) {}
    }

    /**
     * Left empty: this screen does nothing with the first-order details.
     */
    override fun onTiroFirstOrderLoaded(tiroFirstOrder: FirstOrderDialogBiz) {
    }

    override fun navigateAfterRegister(tiro: Boolean) {
        // When tiro is true, ARouter opens the first-order award screen; otherwise the main screen
        // opens. In both cases configs are refreshed and the push service is started before this
        // screen finishes.
        if (tiro)
            ARouter.getInstance().build("/main/tiroFirstOrderAwardActivity").navigation(this)
        else
            startActivity(createIntent(ActivityMain::class.java))
        ConfigUtil.updateConfigs(0)
        PushMessageHandler.startPushService(applicationContext)
        finish()
    }
}
