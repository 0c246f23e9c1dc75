/*
 * Runs the phone-number registration screen: verification codes by SMS or voice, accepting the
 * registration agreement, then the register call and the move to the next screen. Text changes in
 * the phone and code fields drive which buttons are enabled, with a combined check for the
 * register button. A register tap first asks for permissions, then either registers straight away
 * or fetches the agreement and opens the acceptance screen. Registration runs in
 * onAgreeRegisterProtocol, reached through the event bus or by a direct call. Shared state (phone,
 * codeRequested, voiceRequested, agreedPhone, registerAgreement) links these steps and decides
 * whether the verify dialog appears.
 */
package com.velvafen.mobile.android.user.login

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.api.AccountRepository
import com.velvafen.mobile.android.api.DadaApiV2
import com.velvafen.mobile.android.api.DadaApiV3
import com.velvafen.mobile.android.api.DadaApiV4
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.h5.H5Urls
import com.velvafen.mobile.android.common.applog.AppLogEvents.EventParams
import com.velvafen.mobile.android.common.applog.v3.AppLogV3
import com.velvafen.mobile.android.common.rxserver.ApiObserver
import com.velvafen.mobile.android.common.rxserver.RequestCallback
import app.net.api.ApiContainer
import com.velvafen.mobile.android.event.AgreeRegisterProtocolEvent
import com.velvafen.mobile.android.event.RegisterSuccessEvent
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.home.active.view.FirstOrderNavigator
import com.velvafen.mobile.android.home.active.presenter.TiroFirstOrderPresenter
import com.velvafen.mobile.delivery.home.protocol.ActivityAcceptProtocol
import com.velvafen.mobile.android.push.PushHelper
import com.velvafen.mobile.android.pojo.LatestRegisterAgreement
import com.velvafen.mobile.android.pojo.tiro.TiroFirstOrder
import com.velvafen.mobile.android.utils.AccountValidator
import com.velvafen.mobile.android.utils.AppStatusUtils
import com.velvafen.mobile.android.utils.AssignUtils
import com.velvafen.mobile.android.utils.CountdownUtils
import com.velvafen.mobile.android.utils.PermissionUtils
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils
import com.pelbeza.commons.tools.rx.TextChangeHelper
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.view.ClearableEditText

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.Subscribe

import java.util.Locale

class ActivityRegister : ImdadaActivity(), FirstOrderNavigator {
    lateinit var presenter: AccountRepository
    /**
     * Set only when the agreement fetch succeeds; onAgreeRegisterProtocol dereferences it with !!,
     * so it must be non-null before registration runs.
     */
    private var registerAgreement: LatestRegisterAgreement? = null

    /**
     * Set only after a voice-code request succeeds; while both flags are false,
     * showVerifyDialogIfNeeded returns false and shows nothing.
     */
    private var voiceRequested = false
    private var codeRequested = false
    /**
     * Number from the last successful code request, shown in the verify dialog message.
     */
    private var phone: String? = null
    /**
     * Kept so a dialog that is still showing is not replaced by a new one.
     */
    private var verifyDialog: MultiDialogView? = null

    /**
     * Written just before the register request; registerIfAgreed compares the trimmed input to it,
     * so a retry with the same number skips fetching the agreement again.
     */
    private var agreedPhone = "" // 保存同步同意的手机号
    /**
     * Passed to every CountdownUtils countdown so onDestroy can stop them all through this one
     * handler.
     */
    private val handler = Handler()

    private fun openRegisterAgreement() {
        val url = H5Urls.getDadaRegisterAgreement(1)
        startActivity(ActivityWebView.createIntent(this, url))
    }

    lateinit var dadaApiV2: DadaApiV2

    lateinit var dadaApiV3: DadaApiV3

    lateinit var dadaApiV4: DadaApiV4


    lateinit var assignUtils: AssignUtils


    lateinit var tiroFirstOrderPresenter: TiroFirstOrderPresenter

    override fun getLayoutId(): Int =
        R.layout.activity_register

    override fun onReady() {

    }

    /**
     * The lateinit API, helper and presenter fields are filled here and throw if read before
     * injection.
     */
    override fun initInjector() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must come before any event is posted, or the @Subscribe methods below never
        // receive it.
        getEventBus().register(this)
        initViews()
    }

    /**
     * Uses the same "phone" and "code" keys that initViews reads from the intent extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val phone = findViewById<ClearableEditText>(R.id.phone_et)
        outState.putString("phone", phone.text.toString())

        val code = findViewById<ClearableEditText>(R.id.register_code_et)
        outState.putString("code", code.text.toString())
    }

    private fun initViews() {
        // Keeps the SMS button and voice link in step with phone validity, but leaves them alone
        // while their countdown runs, so a tap cannot restart a running countdown.
        val phoneObservable = TextChangeHelper.observeText(findViewById<ClearableEditText>(R.id.phone_et)).doOnNext(object : Consumer<Editable> {
            override fun accept(editable: Editable) {
                val isValidPhoneNumber =
                        PhoneUtils.isMobilePhone(findViewById<ClearableEditText>(R.id.phone_et).text.toString())
                DevUtil.d("", isValidPhoneNumber.toString() + "")
                DevUtil.d("", (!TextUtils.isEmpty(findViewById<ClearableEditText>(R.id.register_code_et).text.toString())).toString() + "")
                if (!CountdownUtils.isCodeCountingDown()) {
                    findViewById<Button>(R.id.register_code_btn).isEnabled = isValidPhoneNumber
                }
                if (!CountdownUtils.isVoiceCountingDown()) {
                    findViewById<TextView>(R.id.voice_code_tv).isEnabled = isValidPhoneNumber
                }
                // Once the phone is valid, focus moves to the code field.
                if (isValidPhoneNumber) {
                    findViewById<ClearableEditText>(R.id.register_code_et).requestFocus()
                }
            }
        })

        val codeObservable = TextChangeHelper.observeText(findViewById<ClearableEditText>(R.id.register_code_et))

        // combineLatest emits only after both fields have emitted once, then on every change; for
        // example, a valid phone with an empty code gives false and disables register.
        Observable.combineLatest(phoneObservable, codeObservable, InputCombiner.instance).subscribe(object : Consumer<Boolean> {
            override fun accept(newObj: Boolean?) {
                findViewById<Button>(R.id.register_btn).isEnabled = newObj as Boolean
            }
        })

        setRightButton(getString(R.string.common_problem), View.OnClickListener {
            val intent = ActivityWebView.createIntent(getActivity(), H5Urls.getLoginHelp())
            startActivity(intent)
        })

        // Prefills both fields from the launching intent's extras.
        findViewById<ClearableEditText>(R.id.phone_et).setText(getIntentExtras().getString("phone"))
        findViewById<ClearableEditText>(R.id.register_code_et).setText(getIntentExtras().getString("code"))

        //注册协议link
        val tip = SpannableString("")
        tip.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openRegisterAgreement()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = DadaApplication.getInstance().resources.getColor(R.color.blue)
            }
        }, 0, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.register_agreement_tv).setText("")
        findViewById<TextView>(R.id.register_agreement_tv).append(tip)
        // Without LinkMovementMethod the ClickableSpan would never get touch events, so the
        // agreement link would not open.
        findViewById<TextView>(R.id.register_agreement_tv).setMovementMethod(LinkMovementMethod.getInstance())
        // The listener consumes long presses, so pressing and holding the agreement text does
        // nothing.
        findViewById<TextView>(R.id.register_agreement_tv).setOnLongClickListener(NoOpLongClickListener.instance)

    }

    @OnClick(R.id.fetch_old_account)
    fun fetchOldAccount() {
        val url = H5Urls.getFetchAccountHelp()
        startActivity(ActivityWebView.createIntent(getActivity(), url))
    }

    /**
     * Disables the button before the request so repeated taps send only one request; onError and
     * onFailure enable it again, while onSuccess hands it to a 60-second countdown.
     */
    @OnClick(R.id.register_code_btn)
    fun getRegisterCode() {
        val inputPhone = findViewById<ClearableEditText>(R.id.phone_et).text.toString()
        val phoneString = inputPhone.trim()
        if (TextUtils.isEmpty(phoneString)) {
            ToastUtils.showErrorToast("")
            return
        }

        // An empty field and an invalid number both stop here with a toast and send no request.
        val isValidPhoneNumber = AccountValidator.isValid(phoneString)
        if (!isValidPhoneNumber) {
            ToastUtils.showErrorToast("")
            return
        }
        findViewById<Button>(R.id.register_code_btn).isEnabled = false
        val phoneNum = findViewById<ClearableEditText>(R.id.phone_et).text.toString()
        ApiContainer.getInstance().verifyCodeApi.requestVerifyCode(phoneNum, 1, 0)
                .execute(
                        this,
                        object : RequestCallback<String>() {
                            override fun onSuccess(s: String) {
                                // phone and codeRequested change only on success, so a failed
                                // request never makes the verify dialog appear.
                                phone = phoneNum
                                CountdownUtils.startCountdown(60, handler, findViewById<Button>(R.id.register_code_btn), findViewById<ClearableEditText>(R.id.phone_et).text.toString(), false)
                                codeRequested = true
                            }

                            override fun onError(response: ApiResponse<*>) {
                                super.onError(response)
                                findViewById<Button>(R.id.register_code_btn).isEnabled = true
                            }

                            override fun onFailure(t: Throwable) {
                                super.onFailure(t)
                                findViewById<Button>(R.id.register_code_btn).isEnabled = true
                            }
                        }
                )

        if (codeRequested) {
            // Logged as soon as the request is issued, before its result is known.
            AppLogV3.log("13000", EventParams.of("", phoneNum))
        } else {
            AppLogV3.log("13000", EventParams.of("", phoneNum))
        }
    }

    @Subscribe
    fun onRegisterSuccessEvent(event: RegisterSuccessEvent) {
        assignUtils.refresh()
        tiroFirstOrderPresenter.load()
    }

    @Subscribe
    fun onAgreeRegisterProtocol(event: AgreeRegisterProtocolEvent) {
        // Both fields are read again at event time, so edits made while the agreement screen was
        // open are the values that get registered.
        val phone = findViewById<ClearableEditText>(R.id.phone_et).text.toString().trim()
        val code = findViewById<ClearableEditText>(R.id.register_code_et).text.toString().trim()
        agreedPhone = phone
        val api = ApiContainer.getInstance().registerApi
        val request = api.register(phone, code, registerAgreement!!.agreementIds, registerAgreement!!.versions)
        request.subscribe(this, object : ApiObserver<JSONObject>(this) {
            override fun onSuccess(obj: JSONObject?) {
                // A null body is ignored, and no navigation follows.
                if (obj != null)
                    dadaApiV4.register(getMvpView(), obj, phone)
            }

            override fun onError(response: ApiResponse<*>) {
                // Only error code "110" shows the register-failure dialog with the server's
                // message; every other error takes the default ApiObserver handling.
                if ("110" == response.errorCode) {
                    val dialog = MultiDialogView("registerONFailed", getActivity().getString(R.string.register_fail), response.errorMsg, getActivity().getString(R.string.close),
                            null, null, getActivity(), MultiDialogView.Style.Alert, 0x03, RegisterFailedDialogListener())
                    dialog.setCancelable(true)
                    dialog.show()
                } else {
                    super.onError(response)
                }
            }
        })
    }

    @OnClick(R.id.register_btn)
    fun register() {
        ViewUtils.lockClick(findViewById<View>(R.id.register_btn))
        PermissionUtils.requestPermissions(this, object : com.qw.soul.permission.b.b {
            override fun onAllPermissionOk(allPermissions: Array<com.qw.soul.permission.bean.a_2>) {
                registerIfAgreed()
            }

            override fun onPermissionDenied(refusedPermissions: Array<com.qw.soul.permission.bean.a_2>) {
                registerIfAgreed()
            }
        })
    }

    /**
     * Example: after agreeing with number A, tapping register again with A calls
     * onAgreeRegisterProtocol directly; after changing the field to B, the agreement is fetched
     * and shown again.
     */
    fun registerIfAgreed() {
        if (agreedPhone == findViewById<ClearableEditText>(R.id.phone_et).text.toString().trim() && registerAgreement != null) {
            onAgreeRegisterProtocol(AgreeRegisterProtocolEvent())
        } else {
            requestRegisterAgreement()
        }
    }

    private fun requestRegisterAgreement() {
        // The register button stays disabled for the whole fetch and is enabled again on success,
        // error or failure.
        findViewById<Button>(R.id.register_btn).isEnabled = false
        ApiContainer.getInstance().restClientDeliveryV4_0.registerAgreement.subscribe(this,
                object : ApiObserver<LatestRegisterAgreement>(this) {
                    override fun onSuccess(latestRegisterAgreement: LatestRegisterAgreement) {
                        findViewById<Button>(R.id.register_btn).isEnabled = true
                        // Stored before the acceptance screen opens, so it is non-null when the
                        // AgreeRegisterProtocolEvent handler dereferences it.
                        registerAgreement = latestRegisterAgreement
                        startActivity(ActivityAcceptProtocol.getLaunchIntent(this@ActivityRegister,
                                latestRegisterAgreement.aggregatedUrl,
                                getString(R.string.agree_and_register),
                                getString(R.string.not_agree),
                                getString(R.string.disagree_register_dialog_content),
                                AgreeRegisterProtocolEvent()))
                    }

                    override fun onError(response: ApiResponse<*>) {
                        findViewById<Button>(R.id.register_btn).isEnabled = true
                        super.onError(response)
                    }

                    override fun onFailure(t: Throwable) {
                        findViewById<Button>(R.id.register_btn).isEnabled = true
                        super.onFailure(t)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops countdowns that post to this handler, so they stop updating views of a destroyed
        // activity.
        CountdownUtils.stopCountdown(handler)
    }

    @OnClick(R.id.voice_code_tv)
    fun voice() {
        val phone = findViewById<ClearableEditText>(R.id.phone_et).text.toString()
        if (!PhoneUtils.isMobilePhone(findViewById<ClearableEditText>(R.id.phone_et).text.toString())) {
            ToastUtils.showToast("手机格式不对！")
            return
        }
        findViewById<TextView>(R.id.voice_code_tv).isEnabled = false
        requestVerifyCode(phone, 3)
        AppLogV3.log("13000", EventParams.of("", phone))
    }

    @OnClick(R.id.to_login)
    fun go2Login() {
        val intent = createIntent(ActivityLogin::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Returns true whenever a code has been requested, even if a dialog is already showing; a new
     * non-cancelable dialog is built only when none is visible.
     */
    override fun showVerifyDialogIfNeeded(): Boolean {
        if (!codeRequested && !voiceRequested) {
            return false
        }
        if (verifyDialog == null || !verifyDialog!!.isShowing) {
            ViewUtils.lockClick(findViewById<View>(R.id.register_code_btn))
            verifyDialog = createVerifyDialog()
            verifyDialog!!.setCancelable(false)
            verifyDialog!!.show()
        }
        return true
    }

    /**
     * Message choice follows voiceRequested: after a voice request the voice message is used,
     * otherwise the SMS message with the stored phone.
     */
    private fun createVerifyDialog(): MultiDialogView {
        val voiceMessage = ""
        val codeMessage =
                String.format(Locale.US, "验证码已发送至%s，若一直没有收到，你可以获取语音验证码。", phone)
        val defaultCancelButton = ""
        val message: String

        if (voiceRequested) {
            message = voiceMessage
        } else {
            message = codeMessage
        }
        val builder = MultiDialogView.Builder(
                getActivity(), MultiDialogView.Style.Alert, 0x01,
                if (voiceRequested) "loginTextVerifyCode" else "loginVoiceVerifyCode"
        )
        // The single item is index 0, the branch that requests a voice code; which == -1 closes
        // the whole screen.
        return builder.title("").items(arrayOf(defaultCancelButton)).cancelText(getString(R.string.back)).message(message).listener(object : DialogItemClickListener() {
            override fun onDialogItemClick(d: Any, which: Int) {
                if (which == 0) { // request the other verify code
                    if (!voiceRequested) {
                        if (!CountdownUtils.isVoiceCountingDown()) {
                            // Disabled only when no voice countdown is running, because a running
                            // countdown already controls this view.
                            findViewById<TextView>(R.id.voice_code_tv).isEnabled = false
                        }
                        requestVerifyCode(phone, 4)
                    }
                } else if (which == -1) {
                    finish()
                }
            }
        }).build()
    }


    /**
     * Both request codes call the voice-code API. requestCode 3 comes from voice() and always
     * starts a 60-second countdown. requestCode 4 comes from the verify dialog and starts one only
     * if none is running.
     */
    private fun requestVerifyCode(phoneNum: String?, requestCode: Int) {
        ApiContainer.getInstance().voiceCodeApi.requestVoiceCode(phoneNum, 1)
                .execute(this@ActivityRegister,
                        object : RequestCallback<String>() {
                            override fun onSuccess(s: String) {
                                phone = phoneNum
                                when (requestCode) {
                                    3 -> {
                                        CountdownUtils.startVoiceCountdown(60, handler,
                                                findViewById<TextView>(R.id.voice_code_tv),
                                                findViewById<ClearableEditText>(R.id.phone_et).text.toString())
                                        voiceRequested = true
                                    }
                                    4 -> {
                                        // voiceRequested is set only on success, so a failed
                                        // request leaves the dialog on the SMS message.
                                        voiceRequested = true
                                        if (!CountdownUtils.isVoiceCountingDown()) {
                                            CountdownUtils.startVoiceCountdown(60, handler,
                                                    findViewById<TextView>(R.id.voice_code_tv),
                                                    findViewById<ClearableEditText>(R.id.phone_et).text.toString())
                                        }
                                    }
                                }
                            }

                            override fun onError(response: ApiResponse<*>) {
                                super.onError(response)
                                when (requestCode) {
                                    3 -> {
                                        // requestCode 3 disabled the link in voice(), so it is
                                        // enabled again here without checking anything.
                                        findViewById<TextView>(R.id.voice_code_tv).isEnabled = true
                                    }
                                    4 -> {
                                        // For requestCode 4 the link is enabled again only if the
                                        // phone is valid and no countdown owns it, matching the
                                        // rule in initViews.
                                        val isValidPhoneNumber =
                                                PhoneUtils.isMobilePhone(
                                                        findViewById<ClearableEditText>(R.id.phone_et).text.toString())
                                        if (!CountdownUtils.isVoiceCountingDown()) {
                                            findViewById<TextView>(R.id.voice_code_tv).isEnabled = isValidPhoneNumber
                                        }
                                    }
                                }
                            }

                            override fun onFailure(t: Throwable) {
                                super.onFailure(t)
                                when (requestCode) {
                                    3 -> {
                                        findViewById<TextView>(R.id.voice_code_tv).isEnabled = true
                                    }
                                    4 -> {
                                        val isValidPhoneNumber =
                                                PhoneUtils.isMobilePhone(
                                                        findViewById<ClearableEditText>(R.id.phone_et).text.toString())
                                        if (!CountdownUtils.isVoiceCountingDown()) {
                                            findViewById<TextView>(R.id.voice_code_tv).isEnabled = isValidPhoneNumber
                                        }
                                    }
                                }
                            }
                        })
    }

    /**
     * Picks the next screen: the first-order award route when isTiro is true, otherwise the main
     * screen. It then sets app status, registers push and closes registration so Back does not
     * return to it.
     */
    override fun onRegisterNavigate(isTiro: Boolean) {

        if (isTiro) {
            ARouter.getInstance().build("/main/tiroFirstOrderAwardActivity").navigation(this@ActivityRegister)
        } else {
            val homeIntent = createIntent(ActivityMain::class.java)
            startActivity(homeIntent)
        }
        AppStatusUtils.setStatus(0)
        PushHelper.register(applicationContext)
        finish()
    }

    override fun onTiroFirstOrder(tiroFirstOrder: TiroFirstOrder) {

    }
}
